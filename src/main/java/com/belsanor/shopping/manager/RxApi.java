package com.belsanor.shopping.manager;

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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 有关服务
 */
public interface RxApi {

    /**
     * 登录
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=login")
    Observable<LoginData> login(@Body RequestBody body);


    /**
     * 获取mall数据
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getMallHomePageInfo")
    Observable<ShoppingHomePageData> getMallData(@Query("token")String token, @Body RequestBody body);

    /**
     * 获取头部数据
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getNavList")
    Observable<ShoppingHeadData> getSHeadData(@Query("token")String token, @Body RequestBody body);

    /**
     * 搜索
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=searchProduct")
    Observable<SearchGoodsBean> getPruduct(@Query("token")String token, @Body RequestBody body);

    /**
     * 更新地址
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=updateAddress")
    Observable<AddressData> UpdateAddress(@Query("token")String token, @Body RequestBody body);

    /**
     * 添加新地址
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=addAddress")
    Observable<AddressData> AddnewAddress(@Query("token")String token, @Body RequestBody body);

    /**
     * 删除地址
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=removeAddress")
    Observable<DeleteAddressBean> deleteThisAddress(@Query("token")String token, @Body RequestBody body);
    /**
     * 设置默认地址
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=setDefaultAddress")
    Observable<SetDefaultAddress> setDefaultAddress(@Query("token")String token, @Body RequestBody body);
    /**
     * 获取所有地址
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getAddressList")
    Observable<GetAllAdress> getAllAddress(@Query("token")String token, @Body RequestBody body);
    /**
     * 获取更多的产品
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getGoodsList")
    Observable<ShoppingHotData> getTherePruduct(@Query("token")String token, @Body RequestBody body);
    /**
     * 单个产品显示
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getGoodsDetails")
    Observable<ShowThisProduct> getThisProduct(@Query("token")String token, @Body RequestBody body);

    /**
     * 提交订单
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=sendOrder")
    Observable<PlaceOrderBean> askPlaceOrder(@Query("token")String token, @Body RequestBody body);

    /**
     * 获取订单freight
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getFreight")
    Observable<GetOrderFreight> getMyFreight(@Query("token")String token, @Body RequestBody body);

    /**
     * 获取全部订单
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getOrderList")
    Observable<OrderAllShow> getAllOrder(@Query("token")String token, @Body RequestBody body);
    /**
     * 钱包-获取钱
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getQBAndGB")
    Observable<MyWalletBean> askForMoney(@Query("token")String token, @Body RequestBody body);
    /**
     * 钱包-查看交易记录
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getTransactionList")
    Observable<TransactionRecordBean> askForTransaction(@Query("token")String token, @Body RequestBody body);
    /**
     * 申请临时会员
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=registerMember")
    Observable<TemporaryMemberBean> askForTMember(@Query("token")String token, @Body RequestBody body);

    /**
     * 获取VIP数据
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getUserInfo")
    Observable<VIPdata> getMyVipData(@Query("token")String token, @Body RequestBody body);

    /**
     * 绑定VIP
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=bindMemberCode")
    Observable<VIPBindingData> bindingThisVIP(@Query("token")String token, @Body RequestBody body);

    /**
     * 注册VIP
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=registerMember")
    Observable<VIPRegisterBean> resigeterVIP(@Query("token")String token, @Body RequestBody body);

    /**
     * 获取订单详情
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getOrderDetails")
    Observable<OrderDetailsBean> getOrderDetails(@Query("token")String token, @Body RequestBody body);
    /**
     * 付款
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getPayOrder")
    Observable<PayFirstData> payForMoney(@Query("token")String token, @Body RequestBody body);
    /**
     * 商城-获取奇币产品
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getGoodsList")
    Observable<ShoppingQIBIMore> getQIBIPruduct(@Query("token")String token, @Body RequestBody body);
    /**
     * 获取更多限时产品
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getGoodsList")
    Observable<ShoppingTimeLimitMore> getTimeLimitMore(@Query("token")String token, @Body RequestBody body);
    /**
     * 确认收货
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=confirmReceipt")
    Observable<GetProductBean> suregetp(@Query("token")String token, @Body RequestBody body);

    /**
     * 物流
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=getLogisticsInfo")
    Observable<OrdeWuLiu> getOrderwuliu(@Query("token")String token, @Body RequestBody body);
    /**
     * 删除订单
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=removeOrder")
    Observable<RemoveOrderBean> removeOder(@Query("token")String token, @Body RequestBody body);

    /**
     * 钱包-提现
     * @param token
     * @param body
     * @return
     */
    @POST("qitijiangkang.aspx?action=applyWithdraw")
    Observable<TiXianBean> askForTiXian(@Query("token")String token, @Body RequestBody body);
}
