/*
 * Server reply with settlement content: one OrderSettleAccount object and an integer result code,
 * both private behind plain getters and setters.
 */
package com.selrorio.distributor.bean;

/**
 * 服务端返回的结算信息内容
 */

public class OrderSettleAccountsInfo {

    /**
     * orderSettleAccount : {"couponFee":0,"orderStoreInfos":[{"orderProducts":[{"count":1,"productId":8}],"productTotalFee":50000,"storeId":4}],"storeId":4,"totalFee":50000,"totalProductCount":1}
     * resultCode : 200
     */

    private OrderSettleAccount orderSettleAccount;
    /**
     * Integer status; the sample reply shows 200 alongside a settlement with store groups, product
     * lines and fee totals.
     */
    private int resultCode;

    public OrderSettleAccount getOrderSettleAccount() {
        return orderSettleAccount;
    }

    public void setOrderSettleAccount(OrderSettleAccount orderSettleAccount) {
        this.orderSettleAccount = orderSettleAccount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
