/*
 * One page of coupons with page index, page count, total count and result code.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;

public class CouponListInfo {

	public ArrayList<Coupon> couponlist;
	public int nowPage;
	public int pageCount;
	public int resultCode;
	public int totalCount;

}
