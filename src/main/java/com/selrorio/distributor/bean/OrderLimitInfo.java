package com.selrorio.distributor.bean;

/**
 * Response carrying the limit time for users cancelling an order.
 */
public class OrderLimitInfo {

	public int resultCode;	//	状态码
	public int userCancelOrderLimitTime;	//	限制时间
	
	//状态码 200 STATUS_SUCCESS 成功
	//	返回码为500是未知错误

}
