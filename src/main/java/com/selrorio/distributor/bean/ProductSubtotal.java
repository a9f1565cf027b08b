/*
 * Holds an order's product subtotal as one float totalFee; CouponSubtotal reuses the same shape
 * for coupon deductions.
 */
package com.selrorio.distributor.bean;

/**
 * 订单详情中的商品小计。
 */
public class ProductSubtotal {

    private float totalFee;

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }
}
