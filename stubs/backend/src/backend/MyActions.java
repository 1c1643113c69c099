package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static backend.StubBackend.reply;

/**
 * The "my" tab: header and daily sign-in, coins, the profile and its completeness, health history
 * and assessments, third-party bindings, the message centre (the friend requests the community
 * actions keep in "friendRequests", answered here by updateFriend; system messages in
 * "systemMessages"), looking a user up by phone, feedback, password change, avatar and version
 * check.
 */
public class MyActions {
    /** Profile fields that make up the completeness the health record shows. */
    private static final String[] PROFILE = {"name", "nickname", "idcard", "sex", "birth", "height", "weight",
            "is_marriage", "edu", "occupation", "medical_insurance"};
    static final int SIGN_COINS = 5;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** Adds coins to the user and keeps the record the coin list shows. */
    public static void addCoins(StubBackend b, JsonObject u, int coins, String remark) {
        u.addProperty("integral", String.valueOf(Integer.parseInt("0" + str(u, "integral")) + coins));
        JsonObject r = new JsonObject();
        r.add("userid", u.get("userid"));
        r.addProperty("integral", (coins >= 0 ? "+" : "") + coins);
        r.addProperty("remark", remark);
        r.addProperty("creat_time", now());
        b.table("integralRecords").add(r);
    }

    /** The user's friend requests and the system messages, with the user's read marks. */
    private static List<JsonObject> messages(StubBackend b, JsonObject u, String type) {
        List<JsonObject> rows = new ArrayList<>();
        if (type.equals("0")) {
            rows.addAll(b.all("friendRequests", "friendid", str(u, "userid")));
        } else {
            for (JsonObject m : b.table("systemMessages")) {
                JsonObject row = m.deepCopy();
                boolean read = b.find("systemReads", "key", str(u, "userid") + "/" + str(m, "jpushid")) != null;
                row.addProperty("isread", read ? "0" : "1");
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private static boolean bound(StubBackend b, JsonObject u, String type) {
        for (JsonObject row : b.all("thirdBindings", "userid", str(u, "userid"))) {
            if (str(row, "type").equals(type)) {
                return true;
            }
        }
        return str(u, "third_id").startsWith(type + ":");
    }

    static void register(StubBackend b) {
        // the home tab asks the same action for its part of the header: its reply is kept
        StubBackend.Action home = b.action("getHeadInfo");
        b.action("getHeadInfo", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = home == null ? reply("001000", "查询成功") : (JsonObject) home.handle(req);
            r.add("photo", u.get("photo"));
            r.add("name", u.get("name"));
            r.add("integral", u.get("integral"));
            r.addProperty("sign", now().substring(0, 10).equals(str(u, "sign_date")) ? "Y" : "N");
            boolean unread = str(r, "noread").equals("Y");
            for (String type : new String[]{"0", "3"}) {
                for (JsonObject m : messages(b, u, type)) {
                    unread |= str(m, "isread").equals("1");
                }
            }
            r.addProperty("noread", unread ? "Y" : "N");
            return r;
        });
        b.action("addSign", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            String today = now().substring(0, 10);
            if (today.equals(str(u, "sign_date"))) {
                return reply("001017", "今天已经签到过了");
            }
            u.addProperty("sign_date", today);
            addCoins(b, u, SIGN_COINS, "每日签到");
            return reply("001016", "签到成功");
        });
        b.action("searchUserIntegral", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            List<JsonObject> records = b.all("integralRecords", "userid", str(u, "userid"));
            if (records.isEmpty()) {
                return reply("001001", "暂无琪币记录");
            }
            Collections.reverse(records);
            JsonObject r = reply("001000", "查询成功");
            r.add("userIntegral", u.get("integral"));
            JsonArray list = new JsonArray();
            records.forEach(list::add);
            r.add("integralList", list);
            return r;
        });
        b.action("UserInfo", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = reply("001000", "查询成功");
            int filled = 0;
            for (String k : PROFILE) {
                r.addProperty(k, str(u, k));
                filled += str(u, k).isEmpty() ? 0 : 1;
            }
            r.remove("name");
            r.addProperty("username", str(u, "name"));
            r.addProperty("mobilephone", str(u, "phone"));
            r.addProperty("photo", str(u, "photo"));
            r.addProperty("referee", str(u, "referee"));
            r.addProperty("completion", String.valueOf(filled * 100 / PROFILE.length));
            return r;
        });
        // the picture itself comes to the same action as a multipart upload (the health actions
        // store it); the JSON request then makes the stored picture the user's avatar
        StubBackend.Action upload = b.action("addPhoto");
        b.action("addPhoto", req -> {
            if (upload != null && req.contentType.startsWith("multipart/")) {
                return upload.handle(req);
            }
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            u.addProperty("photo", req.str("miniphoto"));
            u.addProperty("photo_big", req.str("photo"));
            return reply("001004", "修改成功");
        });
        b.action("getHealthHistory", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = reply("001000", "查询成功");
            r.addProperty("is_perfect", b.find("healthHistory", "userid", str(u, "userid")) == null ? "N" : "Y");
            return r;
        });
        // the health history page (assets/history.html) saves the user's history here
        b.action("addHealthHistory", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            b.table("healthHistory").removeIf(row -> str(row, "userid").equals(str(u, "userid")));
            JsonObject row = req.body.deepCopy();
            row.remove("token");
            row.add("userid", u.get("userid"));
            b.table("healthHistory").add(row);
            return reply("001003", "保存成功");
        });
        b.action("getHealthAssessmentList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : b.all("healthAssessments", "type", req.str("type"))) {
                if (!a.has("userid") || str(a, "userid").equals(str(u, "userid"))) {
                    rows.add(a);
                }
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("result", StubBackend.page(rows, req));
            return r;
        });
        b.action("thirdPartyInfo", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = reply("001000", "查询成功");
            for (String type : new String[]{"qq", "weibo", "weixin"}) {
                r.addProperty(type, bound(b, u, type) ? "Y" : "N");
            }
            return r;
        });
        b.action("bindThirdParty", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            if (req.str("openid").isEmpty() || bound(b, u, req.str("type"))) {
                return reply("001013", "绑定失败");
            }
            JsonObject row = req.body.deepCopy();
            row.remove("token");
            row.add("userid", u.get("userid"));
            b.table("thirdBindings").add(row);
            return reply("001011", "绑定成功");
        });
        b.action("removeThirdParty", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            boolean removed = b.table("thirdBindings").removeIf(row ->
                    str(row, "userid").equals(str(u, "userid")) && str(row, "type").equals(req.str("type")));
            if (str(u, "third_id").startsWith(req.str("type") + ":")) {
                u.remove("third_id");
                removed = true;
            }
            return removed ? reply("001012", "解除绑定成功") : reply("001013", "该账号未绑定");
        });
        b.action("JpushList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            List<JsonObject> rows = messages(b, u, req.str("type"));
            if (!req.str("id").isEmpty()) {
                // the system-message page reads one message: it counts as read from then on
                rows.removeIf(m -> !str(m, "jpushid").equals(req.str("id")));
                JsonObject read = new JsonObject();
                read.addProperty("key", str(u, "userid") + "/" + req.str("id"));
                b.table("systemReads").add(read);
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("msgList", StubBackend.page(rows, req));
            return r;
        });
        b.action("updateFriend", req -> {
            JsonObject u = b.user(req);
            JsonObject ask = b.find("friendRequests", "jpushid", req.str("jpushid"));
            if (u == null || ask == null || !str(ask, "friendid").equals(str(u, "userid"))) {
                return reply("001005", "好友申请不存在");
            }
            if (!str(ask, "isread").equals("1")) {
                return reply("001006", "该申请已处理");
            }
            ask.addProperty("isread", "0");
            ask.addProperty("issuccess", req.str("issuccess"));
            JsonObject from = b.find("users", "userid", str(ask, "userfriendid"));
            if (req.str("issuccess").equals("0") && from != null) {
                CommunityActions.befriend(b, u, from);
            }
            return reply("001004", "操作成功");
        });
        b.action("searchUserInfo", req -> {
            JsonObject f = b.find("users", "phone", req.str("phone"));
            if (b.user(req) == null || f == null || req.str("phone").isEmpty()) {
                return reply("001001", "用户不存在");
            }
            JsonObject r = reply("001000", "查询成功");
            for (String k : new String[]{"userid", "name", "nickname", "phone", "photo", "sex"}) {
                r.addProperty(k, str(f, k));
            }
            return r;
        });
        b.action("addFeedback", req -> {
            JsonObject u = b.user(req);
            if (u == null || req.str("content").trim().isEmpty()) {
                return reply("001001", "提交失败");
            }
            JsonObject row = new JsonObject();
            row.add("userid", u.get("userid"));
            row.addProperty("content", req.str("content"));
            row.addProperty("creat_time", now());
            b.table("feedback").add(row);
            return reply("001003", "提交成功");
        });
        b.action("resetPasswordByLogin", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            if (!str(u, "password").equals(req.str("oldPassword"))) {
                return reply("001005", "原密码错误");
            }
            u.addProperty("password", req.str("newPassword"));
            u.addProperty("token", StubBackend.newToken());
            return reply("001004", "修改成功，请重新登录");
        });
        b.action("versionUpdate", req -> {
            JsonObject latest = null;
            for (JsonObject v : b.all("versions", "platform", req.str("platform"))) {
                if (str(v, "type").equals(req.str("type")) && (latest == null
                        || Integer.parseInt(str(v, "version_code")) > Integer.parseInt(str(latest, "version_code")))) {
                    latest = v;
                }
            }
            String mine = req.str("version_code").isEmpty() ? "0" : req.str("version_code");
            if (latest == null || Integer.parseInt(str(latest, "version_code")) <= Integer.parseInt(mine)) {
                return reply("001010", "当前已是最新版本");
            }
            JsonObject r = reply("001009", "发现新版本");
            r.add("version_code", latest.get("version_code"));
            r.add("download_path", latest.get("download_path"));
            return r;
        });
        b.seed("my");
    }
}
