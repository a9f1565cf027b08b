/*
 * A product record that adds public getters for fields inherited from ProductInfo. It also
 * declares its own pictures list, whose entries are StoreGetPictures and so carry productPicId.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 商品，即 ProductInfo 加上调用方用的取值方法；图片带 productPicId（StoreGetPictures）。
 */
public class ProductList extends ProductInfo {

    private List<StoreGetPictures> pictures; // fastjson 经 setPictures 填这里，代替 ProductInfo.pictures

    public long getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public int getLevel1() {
        return level1;
    }

    public int getStoreId() {
        return storeId;
    }

    /**
     * Returns this class's field, which hides ProductInfo.pictures; code that reads pictures
     * through a ProductInfo reference gets the parent's field instead.
     */
    public List<StoreGetPictures> getPictures() {
        return pictures;
    }

    public void setPictures(List<StoreGetPictures> pictures) {
        this.pictures = pictures;
    }
}
