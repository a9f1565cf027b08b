/*
 * Order detail reply combining the order itself, an integer result code, product and coupon
 * subtotals and a customer service phone number. All five fields are private and reached only
 * through plain getters and setters that store and return the given reference unchanged, with no
 * checks or copying.
 */
package com.selrorio.distributor.bean;

public class OrderDetailInfo {

    private String customerServicePhone;//客服电话

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }


    /**
     * order : {"deliveryTime":"2017-05-01 12:38:01","deliveryType":2,"ganged":0,"gangedRole":0,"leftTime":0,
     * "level1":114,"orderCreateTime":"2017-05-01 12:11:04","orderDetails":[{"count":1,"couponCash":1,"couponId":344,
     * "name":"榴莲2","price":122,"productId":47}],"orderNo":"1493612661123568","orderStatus":1,
     * "reduceWoolBean":8.90,"rollBack":false,"totalFee":1.0}
     * resultCode : 200
     */

    private Order order;
    /**
     * Integer status of the request; the sample reply shows 200 alongside a filled order.
     */
    private int resultCode;
    /**
     * Product subtotal block; a reference field, so it stays null until set.
     */
    private ProductSubtotal productSubtotal;
    /**
     * Coupon subtotal block; likewise null until set.
     */
    private CouponSubtotal couponSubtotal;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ProductSubtotal getProductSubtotal() {
        return productSubtotal;
    }

    public void setProductSubtotal(ProductSubtotal productSubtotal) {
        this.productSubtotal = productSubtotal;
    }

    public CouponSubtotal getCouponSubtotal() {
        return couponSubtotal;
    }

    public void setCouponSubtotal(CouponSubtotal couponSubtotal) {
        this.couponSubtotal = couponSubtotal;
    }
}
