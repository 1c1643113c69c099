package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.StubBackend.reply;

/**
 * The mall: catalogue (categories, goods, banners, flash sales with their end times, Qi-coin goods),
 * delivery addresses, orders made from the posted goods, payments (the pay SDKs' orders, the member
 * balance), membership cards and the wallet with its transactions.
 * Tables: navs, products, banners (seed/shop.json); addresses, orders, payorders, transactions.
 * Users carry "goldcoin" (the wallet balance, yuan) and "integral" (Qi-coins).
 * Two things no app screen does stand here as plain methods, for the tests and the README: the pay
 * provider's notice that a payment went through ({@link #paid}) and the warehouse shipping an order
 * ({@link #ship}).
 */
public class ShopActions {
    /** The category that holds every good. */
    static final String ALL_GOODS = "100000";

    static void register(StubBackend b) {
        b.action("getNavList", req -> {
            JsonObject r = reply("001000", "成功");
            r.add("product_types", array(b.table("navs")));
            return r;
        });
        b.action("getMallHomePageInfo", req -> {
            JsonObject r = reply("001000", "成功");
            for (String place : new String[]{"head", "xianshi", "jifen"}) {
                JsonArray banners = new JsonArray();
                for (JsonObject banner : b.all("banners", "position", place)) {
                    JsonObject copy = banner.deepCopy();
                    if (!copy.get("httpurl").getAsString().isEmpty()) {
                        copy.addProperty("httpurl", b.url() + copy.get("httpurl").getAsString());
                    }
                    banners.add(copy);
                }
                r.add("banner_" + place, banners);
            }
            r.add("product_head", array(goods(b, "0", req.str("Navid"), true)));
            r.add("product_xianshi", array(goods(b, "1", req.str("Navid"), false)));
            r.add("product_jifen", array(goods(b, "2", req.str("Navid"), false)));
            return r;
        });
        b.action("getGoodsList", req -> {
            List<JsonObject> rows = goods(b, req.str("AppShoptype"), req.str("Navid"), false);
            JsonObject r = reply("001000", "成功");
            r.addProperty("total", String.valueOf(pages(rows.size(), req)));
            r.add("product", StubBackend.page(rows, req));
            return r;
        });
        b.action("searchProduct", req -> {
            List<JsonObject> rows = new ArrayList<>();
            String keyword = req.str("keyword").toLowerCase(Locale.ROOT);
            for (JsonObject p : b.table("products")) {
                if (!keyword.isEmpty() && p.get("ProductName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    rows.add(good(p));
                }
            }
            if (rows.isEmpty()) {
                return reply("001001", "没有找到相关商品");
            }
            JsonObject r = reply("001000", "成功");
            r.add("product", StubBackend.page(rows, req));
            return r;
        });
        b.action("getGoodsDetails", req -> {
            JsonObject p = b.find("products", "ProductCode", req.str("ProductCode"));
            if (p == null) {
                return reply("001001", "商品不存在");
            }
            JsonObject r = reply("001000", "成功");
            JsonArray details = new JsonArray();
            details.add(good(p));
            r.add("productdetails", details);
            return r;
        });
        registerAddresses(b);
        registerOrders(b);
        registerPayments(b);
        registerMembers(b);
        b.seed("shop");
    }

    /** Goods of a shop type ("0" money, "1" flash sale, "2" Qi-coin) in a category, as the app reads them. */
    static List<JsonObject> goods(StubBackend b, String type, String navid, boolean boutiqueOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : b.all("products", "AppShoptype", type)) {
            boolean inNav = navid.isEmpty() || navid.equals(ALL_GOODS) || navid.equals(p.get("navid").getAsString());
            if (inNav && (!boutiqueOnly || p.get("boutique").getAsString().equals("Y"))) {
                rows.add(good(p));
            }
        }
        return rows;
    }

    /** A good as sent: a flash sale's Appqg_endtime is its remaining seconds (negative once over). */
    static JsonObject good(JsonObject p) {
        JsonObject g = p.deepCopy();
        if (p.get("AppShoptype").getAsString().equals("1")) {
            if (!p.has("ends_at")) {
                long seconds = p.get("Appqg_endtime").getAsLong();
                p.addProperty("ends_at", seconds < 0 ? 0 : now() + seconds);
            }
            long left = p.get("ends_at").getAsLong() - now();
            g.addProperty("Appqg_endtime", String.valueOf(left > 0 ? left : -1));
            g.remove("ends_at");
        }
        return g;
    }

    static int pages(int count, StubBackend.Request req) {
        int rows = req.str("rows").isEmpty() ? Math.max(count, 1) : Integer.parseInt(req.str("rows"));
        return (count + rows - 1) / rows;
    }

    // ---------------------------------------------------------------- addresses

    static void registerAddresses(StubBackend b) {
        b.action("getAddressList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses(b, u)) {
                JsonObject copy = a.deepCopy();
                copy.add("postcode", a.get("post_code"));
                list.add(copy);
            }
            JsonObject r = reply("001000", "成功");
            r.add("address", list);
            return r;
        });
        b.action("addAddress", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            if (!complete(req)) {
                return reply("001006", "请填写完整的收货信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", b.nextId());
            a.add("userid", u.get("userid"));
            fill(a, req);
            boolean first = true;
            for (JsonObject other : addresses(b, u)) {
                first &= !other.get("is_default").getAsString().equals("Y");
            }
            a.addProperty("is_default", first || req.str("is_default").equals("Y") ? "Y" : "N");
            if (a.get("is_default").getAsString().equals("Y")) {
                makeDefault(b, u, a);
            }
            b.table("addresses").add(a);
            return reply("001003", "添加成功");
        });
        b.action("updateAddress", req -> {
            JsonObject u = b.user(req);
            JsonObject a = u == null ? null : address(b, u, req.str("id"));
            if (a == null) {
                return u == null ? relogin() : reply("001001", "地址不存在");
            }
            if (!complete(req)) {
                return reply("001006", "请填写完整的收货信息");
            }
            fill(a, req);
            return reply("001004", "修改成功");
        });
        b.action("removeAddress", req -> {
            JsonObject u = b.user(req);
            JsonObject a = u == null ? null : address(b, u, req.str("id"));
            if (a == null) {
                return u == null ? relogin() : reply("001001", "地址不存在");
            }
            b.table("addresses").remove(a);
            List<JsonObject> left = addresses(b, u);
            if (a.get("is_default").getAsString().equals("Y") && !left.isEmpty()) {
                left.get(0).addProperty("is_default", "Y");
            }
            return reply("001005", "删除成功");
        });
        b.action("setDefaultAddress", req -> {
            JsonObject u = b.user(req);
            JsonObject a = u == null ? null : address(b, u, req.str("id"));
            if (a == null) {
                return u == null ? relogin() : reply("001001", "地址不存在");
            }
            makeDefault(b, u, a);
            return reply("001004", "设置成功");
        });
    }

    static List<JsonObject> addresses(StubBackend b, JsonObject u) {
        return b.all("addresses", "userid", u.get("userid").getAsString());
    }

    static JsonObject address(StubBackend b, JsonObject u, String id) {
        for (JsonObject a : addresses(b, u)) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    static boolean complete(StubBackend.Request req) {
        return !req.str("name").isEmpty() && req.str("phone").length() >= 11 && !req.str("region").isEmpty()
                && !req.str("detailed_address").isEmpty();
    }

    static void fill(JsonObject a, StubBackend.Request req) {
        for (String k : new String[]{"name", "phone", "region", "detailed_address", "post_code"}) {
            a.addProperty(k, req.str(k));
        }
    }

    static void makeDefault(StubBackend b, JsonObject u, JsonObject chosen) {
        for (JsonObject a : addresses(b, u)) {
            a.addProperty("is_default", "N");
        }
        chosen.addProperty("is_default", "Y");
    }

    // ---------------------------------------------------------------- orders

    /** Freight of a delivery ("1" express: free from 99 yuan, else 10; "2" home delivery: 20). */
    static double freight(double amount, String psfs) {
        if (psfs.equals("2")) {
            return 20;
        }
        return amount >= 99 ? 0 : 10;
    }

    static void registerOrders(StubBackend b) {
        b.action("getFreight", req -> {
            JsonObject r = reply("001000", "成功");
            r.addProperty("expressfee", money(freight(number(req.str("amount")), req.str("psfs"))));
            return r;
        });
        b.action("sendOrder", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            JsonObject a = address(b, u, req.str("address_id"));
            if (a == null) {
                return reply("001001", "请选择收货地址");
            }
            boolean integral = req.str("order_type").equals("Integral");
            boolean member = u.get("member_type").getAsString().equals("1");
            double amount = 0, retail = 0;
            long coins = 0;
            JsonArray items = new JsonArray();
            JsonElement data = req.body.get("data");
            if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                return reply("001001", "请选择商品");
            }
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = b.find("products", "ProductCode", str(line, "product_number"));
                int quantity = (int) number(str(line, "product_quantity"));
                if (p == null || quantity < 1) {
                    return reply("001001", "商品不存在");
                }
                String type = p.get("AppShoptype").getAsString();
                if (type.equals("1")) {
                    if (Long.parseLong(good(p).get("Appqg_endtime").getAsString()) <= 0) {
                        return reply("001001", "活动已结束");
                    }
                    if (ordered(b, u, p)) {
                        return reply("45005", "您已抢购过该商品，请在订单中查看");
                    }
                }
                double price = number(p.get(member || type.equals("1") ? "DiscountPrice" : "Price").getAsString());
                amount += price * quantity;
                retail += number(p.get("Price").getAsString()) * quantity;
                coins += p.get("app_duihuan_usejifen").getAsLong() * quantity;
                JsonObject item = new JsonObject();
                item.add("product_number", p.get("ProductCode"));
                item.add("productName", p.get("ProductName"));
                item.add("imgurl", p.get("ProductImage"));
                item.addProperty("product_price", integral ? p.get("app_duihuan_usejifen").getAsString() : money(price));
                item.addProperty("product_quantity", String.valueOf(quantity));
                items.add(item);
            }
            if (integral) {
                long have = u.has("integral") ? (long) number(u.get("integral").getAsString()) : 0;
                if (have < coins) {
                    return reply("001007", "琪币不足");
                }
                u.addProperty("integral", String.valueOf(have - coins));
                amount = 0;
            }
            double fee = freight(retail, req.str("distribution_type"));
            JsonObject o = new JsonObject();
            o.addProperty("orderCode", "D" + System.currentTimeMillis() + b.nextId());
            o.add("userid", u.get("userid"));
            o.addProperty("ddzt", amount + fee > 0 ? "0" : "2");
            o.addProperty("ordertype", integral ? "Integral" : "money");
            o.addProperty("order_amount", money(amount));
            o.addProperty("deliveryFee", money(fee));
            o.addProperty("integral", String.valueOf(coins));
            o.add("consignee", a.get("name"));
            o.add("phone", a.get("phone"));
            o.addProperty("consigneeAddress", a.get("region").getAsString() + a.get("detailed_address").getAsString());
            o.addProperty("requesttimestamp", String.valueOf(now()));
            o.addProperty("pay_type", req.str("pay_type"));
            o.addProperty("distribution_type", req.str("distribution_type"));
            o.add("result", items);
            b.table("orders").add(0, o);
            JsonObject r = reply("001003", "下单成功");
            for (String k : new String[]{"orderCode", "order_amount", "deliveryFee"}) {
                r.add(k, o.get(k));
            }
            return r;
        });
        b.action("getOrderList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : b.all("orders", "userid", u.get("userid").getAsString())) {
                if (req.str("status").equals("all") || req.str("status").equals(o.get("ddzt").getAsString())) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("order_amount", money(total(o)));
                    rows.add(row);
                }
            }
            if (rows.isEmpty()) {
                return reply("001001", "暂无订单");
            }
            JsonObject r = reply("001000", "成功");
            r.add("orderList", StubBackend.page(rows, req));
            return r;
        });
        b.action("getOrderDetails", req -> {
            JsonObject o = order(b, b.user(req), req.str("orderCode"));
            if (o == null) {
                return reply("001001", "订单不存在");
            }
            JsonObject r = reply("001000", "成功");
            r.add("order", o);
            return r;
        });
        b.action("removeOrder", req -> {
            JsonObject o = order(b, b.user(req), req.str("orderCode"));
            if (o == null || !o.get("ddzt").getAsString().equals("0")) {
                return reply("001001", "该订单不能取消");
            }
            o.addProperty("ddzt", "100");
            return reply("001005", "订单已取消");
        });
        b.action("confirmReceipt", req -> {
            JsonObject o = order(b, b.user(req), req.str("orderCode"));
            if (o == null || !o.get("ddzt").getAsString().equals("6")) {
                return reply("001001", "该订单还未发货");
            }
            o.addProperty("ddzt", "8");
            return reply("001004", "确认收货成功");
        });
        b.action("getLogisticsInfo", req -> {
            JsonObject o = order(b, b.user(req), req.str("orderCode"));
            if (o == null || !o.has("logisticsInfo")) {
                return reply("001001", "暂无物流信息");
            }
            JsonObject r = reply("001000", "成功");
            r.add("logisticsInfo", o.get("logisticsInfo"));
            return r;
        });
    }

    /** Whether the user has an order (not cancelled) holding the good. */
    static boolean ordered(StubBackend b, JsonObject u, JsonObject p) {
        for (JsonObject o : b.all("orders", "userid", u.get("userid").getAsString())) {
            for (JsonElement item : o.getAsJsonArray("result")) {
                if (!o.get("ddzt").getAsString().equals("100")
                        && str(item.getAsJsonObject(), "product_number").equals(p.get("ProductCode").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject order(StubBackend b, JsonObject u, String orderCode) {
        JsonObject o = b.find("orders", "orderCode", orderCode);
        return u == null || o == null || !o.get("userid").equals(u.get("userid")) ? null : o;
    }

    /** What an order costs in money: goods and freight. */
    static double total(JsonObject o) {
        return number(o.get("order_amount").getAsString()) + number(o.get("deliveryFee").getAsString());
    }

    /** The warehouse ships a paid order: one parcel with its first traces. */
    public static synchronized void ship(StubBackend b, String orderCode) {
        JsonObject o = b.find("orders", "orderCode", orderCode);
        o.addProperty("ddzt", "6");
        JsonObject parcel = new JsonObject();
        parcel.addProperty("logisticCode", "SF" + b.nextId() + "0086");
        JsonArray traces = new JsonArray();
        String[][] steps = {{"【西安市】快件已由顺丰速运揽收", "0"}, {"【西安市】快件已发往 " + o.get("consigneeAddress").getAsString(), "3600"}};
        for (String[] step : steps) {
            JsonObject t = new JsonObject();
            t.addProperty("acceptStation", step[0]);
            t.addProperty("acceptTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new java.util.Date((now() + Long.parseLong(step[1])) * 1000)));
            traces.add(t);
        }
        parcel.add("traces", traces);
        JsonArray parcels = new JsonArray();
        parcels.add(parcel);
        JsonObject info = new JsonObject();
        info.addProperty("YSGS", "顺丰速运");
        info.add("deliveryinfo", parcels);
        o.add("logisticsInfo", info);
    }

    // ---------------------------------------------------------------- payments

    static void registerPayments(StubBackend b) {
        b.action("getPayOrder", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            String orderCode = req.str("orderCode");
            JsonObject o = orderCode.isEmpty() ? null : order(b, u, orderCode);
            if (!orderCode.isEmpty() && (o == null || !o.get("ddzt").getAsString().equals("0"))) {
                return reply("001001", "订单不存在或已支付");
            }
            double amount = o != null ? total(o) : number(req.str("amount"));
            if (amount <= 0) {
                return reply("001001", "请输入正确的金额");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("payOrderCode", "Z" + System.currentTimeMillis() + b.nextId());
            pay.add("userid", u.get("userid"));
            pay.addProperty("orderCode", orderCode);
            pay.addProperty("amount", money(amount));
            pay.addProperty("type", req.str("type"));
            if (req.str("type").equals("money")) {
                JsonObject m = b.find("members", "member_code", u.get("member_code").getAsString());
                String payPwd = m == null ? null : m.get(m.has("pay_pwd") ? "pay_pwd" : "password").getAsString();
                if (payPwd == null || !payPwd.equals(req.str("password"))) {
                    return reply("001008", "支付密码错误");
                }
                double balance = balance(u);
                if (balance < amount) {
                    return reply("001009", "余额不足");
                }
                u.addProperty("goldcoin", money(balance - amount));
                record(b, u, "订单支付 " + orderCode, "-" + money(amount));
                settle(b, pay);
            } else {
                b.table("payorders").add(pay);
            }
            JsonObject info = new JsonObject();
            info.add("payOrderCode", pay.get("payOrderCode"));
            // In this stub the Alipay order string carries only the trade number, amount and
            // subject, with no app id and no signature, unlike the string Alipay's app payment
            // takes, which the merchant signs with its private key before the SDK sends it.
            info.addProperty("sign", "out_trade_no=" + pay.get("payOrderCode").getAsString() + "&total_amount="
                    + pay.get("amount").getAsString() + "&subject=" + (o == null ? "会员充值" : "订单" + orderCode));
            // In this stub appid and partnerid are fixed text and prepayid is made locally from
            // the pay order code, unlike WeChat Pay, where the prepay id comes back from WeChat's
            // own order request for the merchant's app.
            info.addProperty("appid", "stub-app");
            info.addProperty("partnerid", "stub-partner");
            info.addProperty("prepayid", "wx" + pay.get("payOrderCode").getAsString());
            info.addProperty("package", "Sign=WXPay");
            info.addProperty("nonce_str", StubBackend.newToken().substring(0, 16));
            info.addProperty("timestamp", String.valueOf(now()));
            JsonObject r = reply("001000", req.str("type").equals("money") ? "支付成功" : "成功");
            r.add("payInfo", info);
            return r;
        });
        b.action("alipay", req -> {
            JsonObject r = reply("1", "成功");
            JsonObject response = new JsonObject();
            // As in getPayOrder, this stub's order string has no app id and no signature, which
            // Alipay's app payment requires.
            response.addProperty("cont", "out_trade_no=A" + b.nextId() + "&total_amount=" + req.str("totalAmount")
                    + "&subject=" + req.str("subject") + "&body=" + req.str("body"));
            r.add("response", response);
            return r;
        });
        b.action("weixinpay", req -> {
            JsonObject cont = new JsonObject();
            cont.addProperty("appid", "stub-app");
            cont.addProperty("partnerid", req.str("mercid"));
            cont.addProperty("prepayid", "wx" + b.nextId());
            cont.addProperty("package", "Sign=WXPay");
            cont.addProperty("noncestr", StubBackend.newToken().substring(0, 16));
            cont.addProperty("timestamp", String.valueOf(now()));
            // In this stub the sign is a fixed text, unlike WeChat Pay, whose app payment checks a
            // signature computed over these fields with the merchant's key.
            cont.addProperty("sign", "stub-sign");
            JsonObject response = new JsonObject();
            response.add("cont", cont);
            JsonObject r = reply("1", "成功");
            r.add("response", response);
            return r;
        });
    }

    /**
     * The pay provider's notice that a payment of getPayOrder went through: the order becomes paid,
     * or the recharge goes to the wallet.
     */
    public static synchronized void paid(StubBackend b, String payOrderCode) {
        JsonObject pay = b.find("payorders", "payOrderCode", payOrderCode);
        if (pay != null && !pay.has("paid")) {
            settle(b, pay);
            if (pay.get("orderCode").getAsString().isEmpty()) {
                JsonObject u = b.find("users", "userid", pay.get("userid").getAsString());
                u.addProperty("goldcoin", money(balance(u) + number(pay.get("amount").getAsString())));
                record(b, u, "会员充值", "+" + pay.get("amount").getAsString());
            }
        }
    }

    static void settle(StubBackend b, JsonObject pay) {
        pay.addProperty("paid", "Y");
        JsonObject o = b.find("orders", "orderCode", pay.get("orderCode").getAsString());
        if (o != null) {
            o.addProperty("ddzt", "2");
        }
    }

    // ---------------------------------------------------------------- members and wallet

    static void registerMembers(StubBackend b) {
        b.action("registerMember", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            if (req.str("type").equals("0")) {
                if (!u.get("member_type").getAsString().equals("1")) {
                    u.addProperty("member_type", "0");
                }
                return reply("001002", "已成为临时会员");
            }
            if (req.str("fullName").isEmpty() || req.str("password").length() < 6) {
                return reply("001006", "请填写姓名和至少6位的密码");
            }
            if (b.find("members", "idcard", req.str("IDCard")) != null) {
                return reply("001010", "该身份证已注册会员");
            }
            JsonObject m = new JsonObject();
            m.addProperty("member_code", "QT" + b.nextId());
            m.addProperty("password", req.str("password"));
            m.addProperty("name", req.str("fullName"));
            m.add("phone", u.get("phone"));
            m.addProperty("idcard", req.str("IDCard"));
            m.addProperty("pay_password", "Y");
            m.addProperty("pay_pwd", req.str("password"));
            b.table("members").add(m);
            u.add("member_code", m.get("member_code"));
            u.addProperty("member_type", "1");
            JsonObject r = reply("001002", "注册成功");
            r.add("member_code", m.get("member_code"));
            return r;
        });
        b.action("bindMemberCode", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            JsonObject m = b.find("members", "member_code", req.str("member_code"));
            if (m == null || !m.get("password").getAsString().equals(req.str("password"))) {
                return reply("001006", "会员号或密码错误");
            }
            JsonObject holder = b.find("users", "member_code", req.str("member_code"));
            if (holder != null && holder != u) {
                return reply("001012", "该会员卡已被其他账号绑定");
            }
            if (!req.str("pay_password").isEmpty()) {
                m.addProperty("pay_password", "Y");
                m.addProperty("pay_pwd", req.str("pay_password"));
            } else if (!m.get("pay_password").getAsString().equals("Y")) {
                return reply("001007", "请设置支付密码");
            }
            u.add("member_code", m.get("member_code"));
            u.addProperty("member_type", "1");
            JsonObject r = reply("001011", "绑定成功");
            r.add("member_code", m.get("member_code"));
            return r;
        });
        b.action("getQBAndGB", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            JsonObject r = reply("001000", "成功");
            r.addProperty("goldcoin", money(balance(u)));
            r.add("integral", u.get("integral"));
            return r;
        });
        b.action("getTransactionList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            List<JsonObject> rows = b.all("transactions", "userid", u.get("userid").getAsString());
            if (rows.isEmpty()) {
                return reply("001001", "暂无交易记录");
            }
            JsonObject record = new JsonObject();
            record.addProperty("total", String.valueOf(pages(rows.size(), req)));
            record.add("transactionlist", StubBackend.page(rows, req));
            JsonObject r = reply("001000", "成功");
            r.add("record", record);
            return r;
        });
        b.action("applyWithdraw", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return relogin();
            }
            double amount = number(req.str("amount"));
            if (amount <= 0 || req.str("account").isEmpty()) {
                return reply("001006", "请填写提现金额和收款账号");
            }
            if (amount > balance(u)) {
                return reply("001009", "余额不足");
            }
            u.addProperty("goldcoin", money(balance(u) - amount));
            record(b, u, "提现到 " + req.str("account"), "-" + money(amount));
            return reply("001003", "提现申请已提交");
        });
    }

    static double balance(JsonObject u) {
        return u.has("goldcoin") ? number(u.get("goldcoin").getAsString()) : 0;
    }

    /** A wallet transaction, newest first. */
    static void record(StubBackend b, JsonObject u, String remark, String amount) {
        JsonObject t = new JsonObject();
        t.add("userid", u.get("userid"));
        t.addProperty("remark", remark);
        t.addProperty("amount", amount);
        t.addProperty("creationTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new java.util.Date()));
        b.table("transactions").add(0, t);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject relogin() {
        return reply("999999", "请重新登录");
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
