/*
 * Groups one store's flash-sale products under that store's id and name, so a list of these yields
 * one section per store.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 一个店铺的秒杀商品。
 */
public class SeckillProductVo {

    private long storeId;
    private String storeName;
    /**
     * Each SeckillProduct also carries its own storeId and storeName, which repeat this group's
     * values.
     */
    private List<SeckillProduct> seckillProducts;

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

    public List<SeckillProduct> getSeckillProducts() {
        return seckillProducts;
    }

    public void setSeckillProducts(List<SeckillProduct> seckillProducts) {
        this.seckillProducts = seckillProducts;
    }
}
