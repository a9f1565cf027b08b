/*
 * Request body for a store's home page: the store id and the limit on how many products to return
 * for each type.
 */
package com.selrorio.distributor.bean;

/**
 * 店铺首页按类别取商品，每类最多 count 个。
 */
public class StoreShopBody {

    private int count;
    private int storeId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
