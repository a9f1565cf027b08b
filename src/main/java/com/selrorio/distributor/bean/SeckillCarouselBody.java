/*
 * Request for the home-page flash-sale carousel: how many items to return, plus the user's
 * latitude and longitude, which are sent as strings rather than numbers.
 */
package com.selrorio.distributor.bean;

/**
 * 首页秒杀轮播请求：按位置取 count 个秒杀商品。
 */
public class SeckillCarouselBody {

    private int count;
    private String lat;
    private String lng;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
