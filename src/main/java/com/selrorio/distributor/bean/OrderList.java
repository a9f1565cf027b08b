/*
 * One order as shown in the user's order list: id, number, status, store name and phone, item
 * count, creation time, total, thumbnail path and payment type. It is Serializable so it can
 * travel as an Intent extra. Private fields go through getters and setters. The address and
 * contact fields are public and get their getters only in the subclass Order.
 */
package com.selrorio.distributor.bean;

import java.io.Serializable;

/**
 * 订单列表中的一个订单，也作为 Intent 附加数据（orderList）传给支付页面。
 */
public class OrderList implements Serializable {

    /**
     * Java serialization compares this value when reading an object back, and a mismatch throws
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long orderId;
    private String orderNo;
    private int orderStatus;
    private String storeName;
    private String storePhone;
    private int productCount;
    private String createTime;
    /**
     * Stored as a float, so amounts are binary approximations; for example, 19.9 is held as about
     * 19.8999996.
     */
    private float totalFee;
    private String picPath;
    private int payType;

    /**
     * These are public with no accessors in this class; Order adds read-only getters for them.
     */
    public String province;
    public String city;
    public String district;
    public String street;
    public String userAddress;
    public String userPhone;
    public String nickname;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
