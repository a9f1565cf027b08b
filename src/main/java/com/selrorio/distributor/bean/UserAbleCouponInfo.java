/*
 * Checkout coupon list that exposes the result code and coupon list held by CouponListInfo.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 结算时可用的优惠券，与 CouponListInfo 相同。
 */
public class UserAbleCouponInfo extends CouponListInfo {

    public int getResultCode() {
        return resultCode;
    }

    public List<Coupon> getCouponlist() {
        return couponlist;
    }
}
