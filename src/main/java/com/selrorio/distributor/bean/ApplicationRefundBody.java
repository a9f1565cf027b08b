/*
 * Refund request carrying a reason text, an integer refund type and the order id as text.
 */
package com.selrorio.distributor.bean;

public class ApplicationRefundBody {

	public String applicationRefundReason;
	public int applicationRefundType;
	public String orderId;

}
