/*
 * Request body that carries only the numeric orderId of the order to cancel.
 */
package com.selrorio.distributor.bean;

/**
 * 取消订单请求。
 */
public class CancelOrderBody {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
