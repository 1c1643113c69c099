/*
 * Integer codes, one for each shopping, address, order, wallet and VIP action, numbered 31 to 52
 * in declaration order, plus a login code that reuses 40; the interface holds only these
 * constants.
 */
package com.belsanor.shopping.manager;

/**
 * Interface fields are implicitly public, static and final, so any class can read them qualified
 * or implement the interface to use them bare. USERLOGIN_REQUEST and GETFREIGHT both equal 40, so
 * a comparison cannot tell them apart and one switch cannot hold both as case labels.
 */
public interface Constants {

    /**
     * 商城
     */
    public static final int SHOPPINGMALL_HOMEPAGE  = 31;
    /**
     * 添加新地址
     */
    public static final int ASKNEWADDRESS = 32;
    /**
     * 获取所有地址
     */
    public static final int GETMYALLADDRESS = 33;
    /**
     * 删除这个地址
     */
    public static final int DELETETHISADDRESS = 34;
    /**
     * 更新地址
     */
    public static final int UPDATEADDRESS = 35;
    /**
     * 设置默认地址
     */
    public static final int SETDEFAULTADDRESS = 36;
    /**
     * 获取更多的产品
     */
    public static final int GETTHEREPRODUCT = 37;
    /**
     * 显示单个产品
     */
    public static final int THISPRODUCT = 38;
    /**
     * 提交订单
     */
    public static final int TIJIAOORDER = 39;
    /**
     * 获取订单运费
     */
    public static final int GETFREIGHT = 40;
    /**
     * 获取所有订单
     */
    public static final int ORDERALLSHOW = 41;

    /**
     * 获取钱包钱
     */
    public static final int WALLETMONRY = 42;
    /**
     * 商城头部数据
     */
    public static final int SHOPPINGHEADDATA = 43;
    /**
     * 获取VIP数据
     */
    public static final int MyVipData = 44;
    /**
     *绑定VIP
     */
    public static final int BINDINGVIP = 45;
    /**
     *注册VIP
     */
    public static final int REGISTERVIP = 46;
    /**
     * 获取订单详情
     */
    public static final int GETORDERDETAILS = 47;
    /**
     * 付钱
     */
    public static final int PAYFIRST = 48;
    /**
     *确认收货
     */
    public static final int GETPRODUCT = 49;
    /**
     *物流
     */
    public static final int WULIU = 50;
    /**
     *获取交易记录
     */
    public static final int TRANSACTION = 51;
    /**
     *删除订单
     */
    public static final int REMOVEORDER = 52;

    /**
     * 请求登录
     */
    public static final int USERLOGIN_REQUEST = 40;

}
