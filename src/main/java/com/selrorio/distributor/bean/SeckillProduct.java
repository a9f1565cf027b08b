/*
 * One flash-sale product: its id, name, sale and original prices, pictures, owning store, and
 * whether it can be bought now. A status of 0 means it can be bought; -1 and -2 mean it cannot,
 * and statusMes holds the message to show in that case. payType and deliveryType use combined
 * codes, where 12 means both options are supported.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 秒杀商品；status 0 可抢购，-1/-2 不可（statusMes 为提示）；payType/deliveryType 12 表示两种都支持。
 */
public class SeckillProduct {

    private long seckillProductId;
    private String name;
    private float price;
    private float oldPrice;
    /**
     * Each Pictures entry exposes its image address through getPicPath.
     */
    private List<Pictures> pictures;
    /**
     * Only 0 means the product can be bought; for the blocked values -1 and -2, statusMes carries
     * the text to show.
     */
    private int status;
    private String statusMes;
    private long storeId;
    private String storeName;
    /**
     * Like deliveryType, this uses 12 to mean both options are allowed; this class gives no
     * meaning to any other value.
     */
    private int payType;
    private int deliveryType;

    public long getSeckillProductId() {
        return seckillProductId;
    }

    public void setSeckillProductId(long seckillProductId) {
        this.seckillProductId = seckillProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public List<Pictures> getPictures() {
        return pictures;
    }

    public void setPictures(List<Pictures> pictures) {
        this.pictures = pictures;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMes() {
        return statusMes;
    }

    public void setStatusMes(String statusMes) {
        this.statusMes = statusMes;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }
}
