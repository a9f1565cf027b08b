package com.selrorio.distributor.bean;

/**
 * Order to confirm, sent as a String id.
 */
public class UserCofirmOrderBody {

	public String orderId;	//orderId	number	必须	订单Id	String

}
