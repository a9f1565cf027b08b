/*
 * Coupon record with ids, store and order links, amounts, status and type codes, and times kept as
 * plain text.
 */
package com.selrorio.distributor.bean;

public class Coupon {

	public String beginTime;
	public int couponCash;
	public int couponId;
	public String couponNo;
	public int couponStatus;
	public int couponType;
	public String createTime;
	public int orderId;
	public String orderNo;
	public String productName;
	public String remark;
	public String sku;
	public int storeId;
	public String storeName;

	public int totalFee;
	public String usedTime;
	public int userId;
	public String userPhone;
	public String validTime;

    /**
     * Starts false, so a freshly built coupon is unselected until a caller marks it.
     */
    public boolean selectFlag = false;

}
