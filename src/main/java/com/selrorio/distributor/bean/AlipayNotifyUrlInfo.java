/*
 * Response holding resultCode and notifyUrl, read directly as public fields with no accessors.
 */
package com.selrorio.distributor.bean;

/**
 * 支付宝支付结果回调地址：resultCode 0 成功。
 */
public class AlipayNotifyUrlInfo {

	public int resultCode;
	public String notifyUrl;
}
