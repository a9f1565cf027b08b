/*
 * Request for flash-sale products near the given latitude and longitude, sent as strings, for the
 * user identified by userId.
 */
package com.selrorio.distributor.bean;

/**
 * 秒杀列表请求：按位置和用户查询。
 */
public class SeckillProductBody {

    private String lat;
    private String lng;
    private int userId;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
