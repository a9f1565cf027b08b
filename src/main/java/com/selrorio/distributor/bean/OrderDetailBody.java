/*
 * Request body that selects one order by its string orderNo, unlike CancelOrderBody, which uses
 * the numeric orderId.
 */
package com.selrorio.distributor.bean;

/**
 * 订单详情请求。
 */
public class OrderDetailBody {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
