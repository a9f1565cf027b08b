/*
 * Request body holding an order number and a trade type through getters and setters, plus a public
 * app type that starts at 4.
 */
package com.selrorio.distributor.bean;

/**
 * 微信支付body
 * 
 */
public class WxZhifuBody {

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	private String trade_type;

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public int appType = 4;

}
