/*
 * Request body that pairs a user with a coupon number, kept as a string, to redeem or check that
 * coupon.
 */
package com.selrorio.distributor.bean;

/**
 * 兑换/验证优惠券。
 */
public class VerifyCouponBody {

    private int userId;
    private String couponNo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
}
