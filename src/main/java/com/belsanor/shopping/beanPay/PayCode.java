package com.belsanor.shopping.beanPay;

/**
 * 微信支付和支付宝支付的appid
 * */
public class PayCode {
  //微信APPID
	public static final String WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";
	
	//支付宝APPID
	public static final String ALIPAY_APPID = "ALIPAY_APP_ID_PLACEHOLDER";
}
