/*
 * Request to change the selected state of several products in one store, for one user.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;

/**
 * 修改店铺内商品的选中状态；isSelected 以公有字段发送。
 */
public class ProductSelectStatusBody {

    /**
     * The single isSelected flag applies to every id in this list.
     */
    private ArrayList<Long> productIds;
    private long storeId;
    private int userId;

    /**
     * A public field with no accessor, unlike the others; it is false when never assigned.
     */
    public boolean isSelected;

    public ArrayList<Long> getProductIds() {
        return productIds;
    }

    public void setProductIds(ArrayList<Long> productIds) {
        this.productIds = productIds;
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
}
