/*
 * Request body that names a single user and a single store, to fetch that user's cart for that
 * store only.
 */
package com.selrorio.distributor.bean;

/**
 * 按用户和店铺查询购物车。
 */
public class ShoppingCartSelectedBody {

    private long storeId;
    private int userId;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
