/*
 * Carries one public integer result code and has no behaviour of its own.
 */
package com.selrorio.distributor.bean;

/**
 * 验证优惠是否有效 返回值类
 * 
 */
public class VerifyCouponInfo {

	public int resultCode;

}
