/*
 * Request body for one store's details; the store id is an int here, whereas the cart bodies use
 * long, and the position is sent as latitude and longitude strings.
 */
package com.selrorio.distributor.bean;

/**
 * 店铺详情请求，带当前位置用于计算距离。
 */
public class StoreVoBody {

    private int storeId;
    private String lat;
    private String lng;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
