/*
 * Sends every shopping-backend request through the same pipeline: the caller's JSON string becomes
 * a UTF-8 JSON request body, the matching RxApi method from NetServiceUtils.getService turns it
 * into an Observable of the typed response, and a new NetServiceUtils instance's invoke gets that
 * Observable, a logging action and the caller's Subscriber. Each logging action is a field that
 * serializes the value it receives with fastjson and writes it to the error log under a tag of
 * equals signs. Every endpoint except login also passes an auth token straight through. One shared
 * instance comes from getInstance, and it holds no per-call state, so the class itself imposes no
 * call order.
 */
package com.belsanor.shopping.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsanor.shopping.bean.LoginData;
import com.belsanor.shopping.bean.MyWalletBean;
import com.belsanor.shopping.bean.SearchGoodsBean;
import com.belsanor.shopping.bean.ShoppingHeadData;
import com.belsanor.shopping.bean.ShoppingHomePageData;
import com.belsanor.shopping.bean.ShoppingHotData;
import com.belsanor.shopping.bean.ShoppingQIBIMore;
import com.belsanor.shopping.bean.ShoppingTimeLimitMore;
import com.belsanor.shopping.bean.ShowThisProduct;
import com.belsanor.shopping.beanOrder.AddressData;
import com.belsanor.shopping.beanOrder.DeleteAddressBean;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.beanOrder.GetOrderFreight;
import com.belsanor.shopping.beanOrder.GetProductBean;
import com.belsanor.shopping.beanOrder.OrdeWuLiu;
import com.belsanor.shopping.beanOrder.OrderAllShow;
import com.belsanor.shopping.beanOrder.OrderDetailsBean;
import com.belsanor.shopping.beanOrder.PlaceOrderBean;
import com.belsanor.shopping.beanOrder.RemoveOrderBean;
import com.belsanor.shopping.beanOrder.SetDefaultAddress;
import com.belsanor.shopping.beanPay.PayFirstData;
import com.belsanor.shopping.beanVIP.TemporaryMemberBean;
import com.belsanor.shopping.beanVIP.TiXianBean;
import com.belsanor.shopping.beanVIP.TransactionRecordBean;
import com.belsanor.shopping.beanVIP.VIPBindingData;
import com.belsanor.shopping.beanVIP.VIPRegisterBean;
import com.belsanor.shopping.beanVIP.VIPdata;
import com.dalnotix.baselibrary.net.NetServiceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 商城
 */

public class ShoppingManager {
    /**
     * Holds the one shared object; it stays null until the first getInstance call creates it.
     */
    private static ShoppingManager instance = null;

    /**
     * Builds the object on the first call and returns that same object on every later call, so all
     * callers share the logging-action fields declared below.
     */
    public static ShoppingManager getInstance() {
        // The instance is built lazily, when first requested, not when the class loads.
        if (instance == null) {
            // Only reached while instance is null, so after this line runs once the branch is
            // never taken again in a single-threaded flow.
            instance = new ShoppingManager();
        }
        // Returns the cached object; callers must not expect a fresh manager per call.
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a ShoppingManager; the body is empty because
     * every field is initialised where it is declared.
     */
    private ShoppingManager() {

    }

    /**
     * 登陆
     */
    private Action1<LoginData> loginData = loginDatas ->
            Log.e("========== ", "" + JSON.toJSONString(loginDatas));

    /**
     * Unlike every other request here, login takes no token: the JSON body is the whole request.
     * The subscriber passed in is also the value returned.
     */
    public Subscriber<LoginData> loginPost(@NonNull String json,
                                           @NonNull Subscriber<LoginData> subscriber) {

        // The media-type string sets the Content-Type header and, through its charset parameter,
        // the encoding OkHttp uses to turn the string into bytes; json is sent as given, with no
        // checks, so an empty string yields an empty body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // getService receives the RxApi interface class and returns an implementation whose login
        // method yields an Observable; the server's reply reaches the caller through that
        // Observable, not through this method's return value.
        Observable<LoginData> o = NetServiceUtils.getService(RxApi.class).
                login(body);

        // A new NetServiceUtils is made per request; nothing from it is kept on the manager after
        // the call.
        NetServiceUtils<LoginData> netServiceUtils = new NetServiceUtils<>();
        // The Observable, this endpoint's logging action and the caller's subscriber go to invoke
        // together; when the request runs and on which thread is decided inside NetServiceUtils,
        // not here.
        netServiceUtils.invoke(o, loginData, subscriber);
        // Returning the same subscriber that was passed in lets the caller keep one reference both
        // for receiving the result and for unsubscribing later.
        return subscriber;
    }

    /**
     * 商城首页
     */
    private Action1<ShoppingHomePageData> getMallDatas = getMallData ->
            Log.e("========== ", "" + JSON.toJSONString(getMallData));

    /**
     * Same pipeline as loginPost, plus the token as the first argument to RxApi.getMallData; the
     * token is not checked here, so a null value is forwarded as it is.
     */
    public Subscriber<ShoppingHomePageData> getMallData(String token, @NonNull String json,
                                                        @NonNull Subscriber<ShoppingHomePageData> subscriber) {

        // Example: passing "{}" sends a two-byte body with content type application/json;
        // charset=utf-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShoppingHomePageData> o = NetServiceUtils.getService(RxApi.class).
                getMallData(token, body);

        NetServiceUtils<ShoppingHomePageData> netServiceUtils = new NetServiceUtils<>();
        // Each endpoint has its own logging field, so a logged line shows the JSON form of this
        // endpoint's ShoppingHomePageData response.
        netServiceUtils.invoke(o, getMallDatas, subscriber);
        return subscriber;
    }

    /**
     * 购物收货地址===================================================
     */
    // 1.添加新地址
    private Action1<AddressData> AddnewAddresss = AddnewAddress ->
            Log.e("========== ", "" + JSON.toJSONString(AddnewAddress));

    /**
     * Creates an address. It returns AddressData, the same response type as UpdateAddress, but
     * logs through its own field AddnewAddresss, so the two requests differ only in which RxApi
     * method they call.
     */
    public Subscriber<AddressData> AddnewAddress(String token, @NonNull String json,
                                                 @NonNull Subscriber<AddressData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<AddressData> o = NetServiceUtils.getService(RxApi.class).
                AddnewAddress(token, body);

        NetServiceUtils<AddressData> netServiceUtils = new NetServiceUtils<>();
        // Passes AddnewAddresss, the field with a trailing s, not this method's own name, as the
        // logging action.
        netServiceUtils.invoke(o, AddnewAddresss, subscriber);
        return subscriber;
    }

    // 2.获取全部地址
    private Action1<GetAllAdress> getAllAddresss = getAllAddress ->
            Log.e("========== ", "" + JSON.toJSONString(getAllAddress));

    /**
     * Fetches the user's full address list. The json body is always built and sent, so callers
     * must still pass a string even when they have no query fields.
     */
    public Subscriber<GetAllAdress> getAllAddress(String token, @NonNull String json,
                                                  @NonNull Subscriber<GetAllAdress> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<GetAllAdress> o = NetServiceUtils.getService(RxApi.class).
                getAllAddress(token, body);

        NetServiceUtils<GetAllAdress> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getAllAddresss, subscriber);
        return subscriber;
    }

    // 3.删除地址
    private Action1<DeleteAddressBean> DeleteAddressBeanS = DeleteAddressBean ->
            Log.e("========== ", "" + JSON.toJSONString(DeleteAddressBean));

    /**
     * Removes an address. The address to remove is identified only by what the caller puts in
     * json; this method adds no id of its own.
     */
    public Subscriber<DeleteAddressBean> deleteThisAddress(String token, @NonNull String json,
                                                           @NonNull Subscriber<DeleteAddressBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<DeleteAddressBean> o = NetServiceUtils.getService(RxApi.class).
                deleteThisAddress(token, body);

        NetServiceUtils<DeleteAddressBean> netServiceUtils = new NetServiceUtils<>();
        // DeleteAddressBeanS is the field; the lambda parameter inside it shadows the
        // DeleteAddressBean class name only within that lambda.
        netServiceUtils.invoke(o, DeleteAddressBeanS, subscriber);
        return subscriber;
    }

    // 4.修改原地址
    private Action1<AddressData> UpdateAddressS = UpdateAddress ->
            Log.e("========== ", "" + JSON.toJSONString(UpdateAddress));

    /**
     * Edits an existing address through RxApi.UpdateAddress; its request and response types match
     * AddnewAddress, so a caller must pick the method, not the payload, to choose create or
     * update.
     */
    public Subscriber<AddressData> UpdateAddress(String token, @NonNull String json,
                                                 @NonNull Subscriber<AddressData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<AddressData> o = NetServiceUtils.getService(RxApi.class).
                UpdateAddress(token, body);

        NetServiceUtils<AddressData> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, UpdateAddressS, subscriber);
        return subscriber;
    }

    // 5.设为默认地址
    private Action1<SetDefaultAddress> setDefaultAddresss = setDefaultAddress ->
            Log.e("========== ", "" + JSON.toJSONString(setDefaultAddress));

    /**
     * Marks one address as default. Token and json go unchanged to RxApi.setDefaultAddress, and
     * the typed SetDefaultAddress result reaches the subscriber through invoke.
     */
    public Subscriber<SetDefaultAddress> setDefaultAddress(String token, @NonNull String json,
                                                           @NonNull Subscriber<SetDefaultAddress> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<SetDefaultAddress> o = NetServiceUtils.getService(RxApi.class).
                setDefaultAddress(token, body);

        NetServiceUtils<SetDefaultAddress> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, setDefaultAddresss, subscriber);
        return subscriber;
    }

    /**
     * 获取最热商品======================================================
     */
    private Action1<ShoppingHotData> getTherePruducts = getTherePruduct ->
            Log.e("========== ", "" + JSON.toJSONString(getTherePruduct));

    /**
     * Hot-products list. The method name getTherePruduct matches the RxApi method it calls, so
     * renaming one means renaming the other.
     */
    public Subscriber<ShoppingHotData> getTherePruduct(String token, @NonNull String json,
                                                       @NonNull Subscriber<ShoppingHotData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShoppingHotData> o = NetServiceUtils.getService(RxApi.class).
                getTherePruduct(token, body);

        NetServiceUtils<ShoppingHotData> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getTherePruducts, subscriber);
        return subscriber;
    }

    /**
     * 获取旗币更多商品
     */
    private Action1<ShoppingQIBIMore> getQIBIPruducts = getQIBIPruduct ->
            Log.e("========== ", "" + JSON.toJSONString(getQIBIPruduct));

    /**
     * Paged "more" list for the QIBI section; same token-plus-body shape, typed as
     * ShoppingQIBIMore.
     */
    public Subscriber<ShoppingQIBIMore> getQIBIPruduct(String token, @NonNull String json,
                                                       @NonNull Subscriber<ShoppingQIBIMore> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShoppingQIBIMore> o = NetServiceUtils.getService(RxApi.class).
                getQIBIPruduct(token, body);

        NetServiceUtils<ShoppingQIBIMore> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getQIBIPruducts, subscriber);
        return subscriber;
    }

    /**
     * 获取限时抢购更多商品
     */
    private Action1<ShoppingTimeLimitMore> getTimeLimitMores = getTimeLimitMore ->
            Log.e("========== ", "" + JSON.toJSONString(getTimeLimitMore));

    /**
     * Paged "more" list for time-limited sales, typed as ShoppingTimeLimitMore.
     */
    public Subscriber<ShoppingTimeLimitMore> getTimeLimitMore(String token, @NonNull String json,
                                                              @NonNull Subscriber<ShoppingTimeLimitMore> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShoppingTimeLimitMore> o = NetServiceUtils.getService(RxApi.class).
                getTimeLimitMore(token, body);

        NetServiceUtils<ShoppingTimeLimitMore> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getTimeLimitMores, subscriber);
        return subscriber;
    }

    /**
     * 查看此商品
     */
    private Action1<ShowThisProduct> getThisProducts = getThisProduct ->
            Log.e("========== ", "" + JSON.toJSONString(getThisProduct));

    /**
     * Detail view of a single product; the product to show is identified only inside json.
     */
    public Subscriber<ShowThisProduct> getThisProduct(String token, @NonNull String json,
                                                      @NonNull Subscriber<ShowThisProduct> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShowThisProduct> o = NetServiceUtils.getService(RxApi.class).
                getThisProduct(token, body);

        NetServiceUtils<ShowThisProduct> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getThisProducts, subscriber);
        return subscriber;
    }

    /**
     * 预下单
     */
    private Action1<PlaceOrderBean> askPlaceOrders = askPlaceOrder ->
            Log.e("========== ", "" + JSON.toJSONString(askPlaceOrder));

    /**
     * Pre-order step that yields a PlaceOrderBean. This class does not enforce that it runs before
     * freight or payment requests; any such order is left to the caller.
     */
    public Subscriber<PlaceOrderBean> askPlaceOrder(String token, @NonNull String json,
                                                    @NonNull Subscriber<PlaceOrderBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<PlaceOrderBean> o = NetServiceUtils.getService(RxApi.class).
                askPlaceOrder(token, body);

        NetServiceUtils<PlaceOrderBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, askPlaceOrders, subscriber);
        return subscriber;
    }

    /**
     * 获取订单的运费
     */
    private Action1<GetOrderFreight> getMyFreights = getMyFreight ->
            Log.e("========== ", "" + JSON.toJSONString(getMyFreight));

    /**
     * Freight for an order, returned as GetOrderFreight; like the others it takes only a token and
     * a raw JSON string, so the order details must be encoded by the caller.
     */
    public Subscriber<GetOrderFreight> getMyFreight(String token, @NonNull String json,
                                                    @NonNull Subscriber<GetOrderFreight> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<GetOrderFreight> o = NetServiceUtils.getService(RxApi.class).
                getMyFreight(token, body);

        NetServiceUtils<GetOrderFreight> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getMyFreights, subscriber);
        return subscriber;
    }

    /**
     * 获取全部状态的订单
     */
    private Action1<OrderAllShow> getAllOrdera = getAllOrder ->
            Log.e("========== ", "" + JSON.toJSONString(getAllOrder));

    /**
     * Orders in every status. The logging field is named getAllOrdera, not getAllOrders.
     */
    public Subscriber<OrderAllShow> getAllOrder(String token, @NonNull String json,
                                                @NonNull Subscriber<OrderAllShow> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<OrderAllShow> o = NetServiceUtils.getService(RxApi.class).
                getAllOrder(token, body);

        NetServiceUtils<OrderAllShow> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getAllOrdera, subscriber);
        return subscriber;
    }

    /**
     * 商品搜索
     */
    private Action1<SearchGoodsBean> getPruducts = getPruduct ->
            Log.e("========== ", "" + JSON.toJSONString(getPruduct));

    /**
     * Product search, returning SearchGoodsBean; search terms travel inside json.
     */
    public Subscriber<SearchGoodsBean> getPruduct(String token, @NonNull String json,
                                                  @NonNull Subscriber<SearchGoodsBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<SearchGoodsBean> o = NetServiceUtils.getService(RxApi.class).
                getPruduct(token, body);

        NetServiceUtils<SearchGoodsBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getPruducts, subscriber);
        return subscriber;
    }

    /**
     * 用户提现
     */
    private Action1<MyWalletBean> askForMoneys = askForMoney ->
            Log.e("========== ", "" + JSON.toJSONString(askForMoney));

    /**
     * Withdrawal request typed as MyWalletBean. askForTiXian at the end of the class is a separate
     * RxApi call with its own response type, TiXianBean.
     */
    public Subscriber<MyWalletBean> askForMoney(String token, @NonNull String json,
                                                @NonNull Subscriber<MyWalletBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<MyWalletBean> o = NetServiceUtils.getService(RxApi.class).
                askForMoney(token, body);

        NetServiceUtils<MyWalletBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, askForMoneys, subscriber);
        return subscriber;
    }

    /**
     * 商城主页信息
     */
    private Action1<ShoppingHeadData> getSHeadDataS = getSHeadData ->
            Log.e("========== ", "" + JSON.toJSONString(getSHeadData));

    /**
     * Mall header data through RxApi.getSHeadData, typed as ShoppingHeadData; a separate endpoint
     * from getMallData, which returns ShoppingHomePageData.
     */
    public Subscriber<ShoppingHeadData> getSHeadData(String token, @NonNull String json,
                                                     @NonNull Subscriber<ShoppingHeadData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ShoppingHeadData> o = NetServiceUtils.getService(RxApi.class).
                getSHeadData(token, body);

        NetServiceUtils<ShoppingHeadData> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getSHeadDataS, subscriber);
        return subscriber;
    }

    /**
     * 用户获取自己的VIP数据信息
     */
    private Action1<VIPdata> getMyVipDatas = getMyVipData ->
            Log.e("========== ", "" + JSON.toJSONString(getMyVipData));

    /**
     * The current user's VIP record, typed as VIPdata.
     */
    public Subscriber<VIPdata> getMyVipData(String token, @NonNull String json,
                                            @NonNull Subscriber<VIPdata> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<VIPdata> o = NetServiceUtils.getService(RxApi.class).
                getMyVipData(token, body);

        NetServiceUtils<VIPdata> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getMyVipDatas, subscriber);
        return subscriber;
    }

    /**
     * 绑定已有VIP
     */
    private Action1<VIPBindingData> bindingThisVIPS = bindingThisVIP ->
            Log.e("========== ", "" + JSON.toJSONString(bindingThisVIP));

    /**
     * Links an existing VIP membership to the account identified by the token; the membership
     * details come from json.
     */
    public Subscriber<VIPBindingData> bindingThisVIP(String token, @NonNull String json,
                                                     @NonNull Subscriber<VIPBindingData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<VIPBindingData> o = NetServiceUtils.getService(RxApi.class).
                bindingThisVIP(token, body);

        NetServiceUtils<VIPBindingData> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, bindingThisVIPS, subscriber);
        return subscriber;
    }

    /**
     * 注册成为VIP会员
     */
    private Action1<VIPRegisterBean> resigeterVIPs = resigeterVIP ->
            Log.e("========== ", "" + JSON.toJSONString(resigeterVIP));

    /**
     * VIP sign-up; the method and its logging field keep the spelling resigeterVIP used by RxApi.
     */
    public Subscriber<VIPRegisterBean> resigeterVIP(String token, @NonNull String json,
                                                    @NonNull Subscriber<VIPRegisterBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<VIPRegisterBean> o = NetServiceUtils.getService(RxApi.class).
                resigeterVIP(token, body);

        NetServiceUtils<VIPRegisterBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, resigeterVIPs, subscriber);
        return subscriber;
    }

    /**
     * 申请临时VIP
     */
    private Action1<TemporaryMemberBean> askForTMembers = askForTMember ->
            Log.e("========== ", "" + JSON.toJSONString(askForTMember));

    /**
     * Temporary VIP membership request, typed as TemporaryMemberBean.
     */
    public Subscriber<TemporaryMemberBean> askForTMember(String token, @NonNull String json,
                                                         @NonNull Subscriber<TemporaryMemberBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<TemporaryMemberBean> o = NetServiceUtils.getService(RxApi.class).
                askForTMember(token, body);

        NetServiceUtils<TemporaryMemberBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, askForTMembers, subscriber);
        return subscriber;
    }

    /**
     * 用户获取订单详情
     */
    private Action1<OrderDetailsBean> getOrderDetailss = getOrderDetails ->
            Log.e("========== ", "" + JSON.toJSONString(getOrderDetails));

    /**
     * Full details for one order, typed as OrderDetailsBean.
     */
    public Subscriber<OrderDetailsBean> getOrderDetails(String token, @NonNull String json,
                                                        @NonNull Subscriber<OrderDetailsBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<OrderDetailsBean> o = NetServiceUtils.getService(RxApi.class).
                getOrderDetails(token, body);

        NetServiceUtils<OrderDetailsBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getOrderDetailss, subscriber);
        return subscriber;
    }

    /**
     * 订单支付
     */
    private Action1<PayFirstData> payForMoneys = payForMoney ->
            Log.e("========== ", "" + JSON.toJSONString(payForMoney));

    /**
     * Order payment, typed as PayFirstData; this method only forwards the caller's JSON and adds
     * no payment logic of its own.
     */
    public Subscriber<PayFirstData> payForMoney(String token, @NonNull String json,
                                                @NonNull Subscriber<PayFirstData> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<PayFirstData> o = NetServiceUtils.getService(RxApi.class).
                payForMoney(token, body);

        NetServiceUtils<PayFirstData> netServiceUtils = new NetServiceUtils<>();
        // Pays through the same invoke path as every read-only request; this class gives no
        // special handling to a request that moves money.
        netServiceUtils.invoke(o, payForMoneys, subscriber);
        return subscriber;
    }

    /**
     * 确认收货
     */
    private Action1<GetProductBean> suregetps = suregetp ->
            Log.e("========== ", "" + JSON.toJSONString(suregetp));

    /**
     * Confirms receipt of goods; response type GetProductBean.
     */
    public Subscriber<GetProductBean> suregetp(String token, @NonNull String json,
                                               @NonNull Subscriber<GetProductBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<GetProductBean> o = NetServiceUtils.getService(RxApi.class).
                suregetp(token, body);

        NetServiceUtils<GetProductBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, suregetps, subscriber);
        return subscriber;
    }

    /**
     * 物流
     */
    private Action1<OrdeWuLiu> getOrderwulius = getOrderwuliu ->
            Log.e("========== ", "" + JSON.toJSONString(getOrderwuliu));

    /**
     * Shipment tracking for an order, typed as OrdeWuLiu.
     */
    public Subscriber<OrdeWuLiu> getOrderwuliu(String token, @NonNull String json,
                                               @NonNull Subscriber<OrdeWuLiu> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<OrdeWuLiu> o = NetServiceUtils.getService(RxApi.class).
                getOrderwuliu(token, body);

        NetServiceUtils<OrdeWuLiu> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, getOrderwulius, subscriber);
        return subscriber;
    }

    /**
     * 获取所有交易记录
     */
    private Action1<TransactionRecordBean> askForTransactionS = askForTransaction ->
            Log.e("========== ", "" + JSON.toJSONString(askForTransaction));

    /**
     * All of the user's transaction records, typed as TransactionRecordBean.
     */
    public Subscriber<TransactionRecordBean> askForTransaction(String token, @NonNull String json,
                                                               @NonNull Subscriber<TransactionRecordBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<TransactionRecordBean> o = NetServiceUtils.getService(RxApi.class).
                askForTransaction(token, body);

        NetServiceUtils<TransactionRecordBean> netServiceUtils = new NetServiceUtils<>();
        netServiceUtils.invoke(o, askForTransactionS, subscriber);
        return subscriber;
    }

    /**
     * 删除订单
     */
    private Action1<RemoveOrderBean> removeOderS = removeOder ->
            Log.e("========== ", "" + JSON.toJSONString(removeOder));

    /**
     * Deletes an order. The method, the RxApi call and the logging field all use the spelling
     * removeOder.
     */
    public Subscriber<RemoveOrderBean> removeOder(String token, @NonNull String json,
                                                  @NonNull Subscriber<RemoveOrderBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<RemoveOrderBean> o = NetServiceUtils.getService(RxApi.class).
                removeOder(token, body);

        NetServiceUtils<RemoveOrderBean> netServiceUtils = new NetServiceUtils<>();
        // removeOderS logs the RemoveOrderBean response, in the same way as the other endpoints.
        netServiceUtils.invoke(o, removeOderS, subscriber);
        return subscriber;
    }

    /**
     * 钱包-提现
     */
    private Action1<TiXianBean> askForTiXianS = askForTiXian ->
            Log.e("========== ", "" + JSON.toJSONString(askForTiXian));

    /**
     * Wallet withdrawal, typed as TiXianBean. It is a distinct request from askForMoney, so a
     * change to one does not carry over to the other.
     */
    public Subscriber<TiXianBean> askForTiXian(String token, @NonNull String json,
                                               @NonNull Subscriber<TiXianBean> subscriber) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<TiXianBean> o = NetServiceUtils.getService(RxApi.class).
                askForTiXian(token, body);

        NetServiceUtils<TiXianBean> netServiceUtils = new NetServiceUtils<>();
        // As in every method above, the NetServiceUtils instance is local and is discarded after
        // invoke; only the subscriber is returned.
        netServiceUtils.invoke(o, askForTiXianS, subscriber);
        return subscriber;
    }
}
