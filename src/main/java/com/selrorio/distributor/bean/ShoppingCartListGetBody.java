/*
 * Request body for one user's whole cart that also sends the current position, as latitude and
 * longitude strings rather than numbers.
 */
package com.selrorio.distributor.bean;

/**
 * 购物车列表请求（全部店铺）。
 */
public class ShoppingCartListGetBody {

    private int userId;
    private String lat;
    private String lng;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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
