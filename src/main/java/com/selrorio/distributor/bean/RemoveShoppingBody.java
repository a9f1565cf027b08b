/*
 * Request to delete several products from a user's shopping cart in one call. It lists their
 * productIds, and its userId is a long, while several other bodies use an int.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;

/**
 * 从购物车删除商品。
 */
public class RemoveShoppingBody {

    private ArrayList<Long> productIds;
    private long userId;

    public ArrayList<Long> getProductIds() {
        return productIds;
    }

    public void setProductIds(ArrayList<Long> productIds) {
        this.productIds = productIds;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
