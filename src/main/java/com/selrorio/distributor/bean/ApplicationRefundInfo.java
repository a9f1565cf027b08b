/*
 * Refund response whose result code is kept as a string, not a number.
 */
package com.selrorio.distributor.bean;

public class ApplicationRefundInfo {

	public String resultCode;	//请求接口返回码
}
