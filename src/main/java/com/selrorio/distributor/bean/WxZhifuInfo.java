/*
 * Public fields with no accessors; resultCode defaults to 0, the success value, if it is never
 * filled in.
 */
package com.selrorio.distributor.bean;

/**
 * 微信统一下单返回：resultCode 0 成功，其余字段为调起微信支付 PayReq 所需的参数（由服务端签名）。
 */
public class WxZhifuInfo {

	public int resultCode;
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
