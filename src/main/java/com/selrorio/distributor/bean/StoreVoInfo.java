/*
 * Single-store reply: an integer result code and one StoreInfo, both private behind plain getters
 * and setters.
 */
package com.selrorio.distributor.bean;

public class StoreVoInfo {

    /**
     * resultCode : 200
     * store : {"storeVo":{"aboutDistance":0,"closeHour":0,"closeMinute":0,"createTime":"2017-04-13 13:55:21","nickname":"测试店铺别动","openHour":0,"openMinute":0,"picType":0,"productList":[],"sendDescription":"无","sendPrice":100,"storeId":2,"storeStatus":401}}
     */

    private int resultCode;
    /**
     * Store details as a StoreInfo; a reference field, so null until set.
     */
    private StoreInfo store;

    public StoreInfo getStore() {
        return store;
    }

    public void setStore(StoreInfo store) {
        this.store = store;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


}
