/*
 * The same paged user-order request as PostUserOrderAll, narrowed by an orderStatus value sent
 * along with the page fields.
 */
package com.selrorio.distributor.bean;

/**
 * 按状态分页取用户订单。
 */
public class PostUserOrderBody extends PostUserOrderAll {

    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
