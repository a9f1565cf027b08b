/*
 * An order as returned by the detail query. It inherits every OrderList field and adds the
 * delivery type, the time of the last status update and the OrderDetail lines. It also exposes
 * read-only getters for the address and contact fields, which OrderList keeps as public fields.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 订单详情中的订单：OrderList 的字段加配送方式、状态更新时间和商品明细。
 */
public class Order extends OrderList {

    private int deliveryType;
    private String updateTime;
    private List<OrderDetail> orderDetailList;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<OrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    /**
     * These are getters only: the address and contact fields are public in OrderList, and there
     * are no matching setters.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getNickname() {
        return nickname;
    }
}
