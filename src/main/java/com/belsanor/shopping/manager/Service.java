/*
 * Holds the server action paths as string constants, each a relative path to the same
 * qitijiangkang.aspx page with the operation chosen by its action query value. The strings match
 * the @POST paths declared in RxApi, so renaming an action means changing both places; the class
 * has no methods or state.
 */
package com.belsanor.shopping.manager;

/**
 * Values need not be unique: TMEMBER and RESIGETERVIP both use action=registerMember, and
 * GETTHEREPRODUCT's getGoodsList path is shared by the RxApi calls for more goods, QIBI goods and
 * time-limited goods, which differ in declared result type. Each string has no host or leading
 * slash, so it must be joined to a base address before a request is sent.
 */
public class Service {
    /**
     * 商城
     */
    public static final String SHOPPINGMALL = "qitijiangkang.aspx?action=getMallHomePageInfo";
    /**
     * 商城头部
     */
    public static final String SHOPPINGHEADMALL = "qitijiangkang.aspx?action=getNavList";
    /**
     * 搜索
     */
    public static final String SEARCHGOODS = "qitijiangkang.aspx?action=searchProduct";
    /**
     * 更新地址
     */
    public static final String UPDATEADDRESS = "qitijiangkang.aspx?action=updateAddress";
    /**
     * 添加新地址
     */
    public static final String NEWADDRESS = "qitijiangkang.aspx?action=addAddress";
    /**
     * 删除地址
     */
    public static final String DeleteAddress = "qitijiangkang.aspx?action=removeAddress";
    /**
     * 设置默认地址
     */
    public static final String SETDEFAULTADDRESS = "qitijiangkang.aspx?action=setDefaultAddress";
    /**
     * 获取所有地址
     */
    public static final String ALLADDRESS = "qitijiangkang.aspx?action=getAddressList";
    /**
     * 获取更多的产品
     */
    public static final String GETTHEREPRODUCT = "qitijiangkang.aspx?action=getGoodsList";
    /**
     * 显示单个产品
     */
    public static final String GOODSINFO = "qitijiangkang.aspx?action=getGoodsDetails";

    /**
     * 下订单
     */
    public static final String PLACEORDER = "qitijiangkang.aspx?action=sendOrder";
    /**
     * 获取订单运费
     */
    public static final String GETORDERREIGHT = "qitijiangkang.aspx?action=getFreight";
    /**
     * 获取订单
     */
    public static final String ALLORDERLIST = "qitijiangkang.aspx?action=getOrderList";
    /**
     * 请求登录接口
     */
    public static final String LoginURL = "qitijiangkang.aspx?action=login";

    /**
     * 申请钱包金额
     */
    public static final String ASKWALLETMONEY = "qitijiangkang.aspx?action=getQBAndGB";
    /**
     * 查看交易记录
     */
    public static final String TransactionRecord = "qitijiangkang.aspx?action=getTransactionList";
    /**
     * 申请临时会员
     */
    public static final String TMEMBER = "qitijiangkang.aspx?action=registerMember";
    /**
     * 获取VIP数据
     */
    public static final String GETMYVIPDATA = "qitijiangkang.aspx?action=getUserInfo";
    /**
     * 绑定VIP
     */
    public static final String BINDINGVIP = "qitijiangkang.aspx?action=bindMemberCode";
    /**
     * 注册VIP
     */
    public static final String RESIGETERVIP = "qitijiangkang.aspx?action=registerMember";
    /**
     * 获取订单详情
     */
    public static final String OEDERDETAILS = "qitijiangkang.aspx?action=getOrderDetails";
    /**
     * 付钱
     */
    public static final String PAYFIRSTURL = "qitijiangkang.aspx?action=getPayOrder";
    /**
     * 确认收货
     */
    public static final String SUREGETPRODUCT = "qitijiangkang.aspx?action=confirmReceipt";
    /**
     * 查看物流
     */
    public static final String GETWULIU = "qitijiangkang.aspx?action=getLogisticsInfo";
    /**
     * 删除订单
     */
    public static final String removeorder = "qitijiangkang.aspx?action=removeOrder";

}
