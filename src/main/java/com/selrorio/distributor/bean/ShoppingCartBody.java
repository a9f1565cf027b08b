/*
 * Request body that names one cart line by user, store and product and carries the quantity change
 * to apply to it; it has no logic, only getters and setters over four fields, with userId an int
 * and the other two ids long.
 */
package com.selrorio.distributor.bean;

/**
 * 调整购物车商品数量，count 为增量（+1/-1）。
 */
public class ShoppingCartBody {

    private int count;
    private long storeId;
    private int userId;
    private long productId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
