/*
 * One store's group in the cart list, holding the store's id and name, a delivery description, the
 * selected total, a send price and the store's cart items. It only holds data and computes
 * nothing, so whoever changes a line's count or selection must also reset totalFee.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 购物车中一个店铺：totalFee 为选中商品的合计。
 */
public class ShoppingCartList {

    private long storeId;
    private String storeName;
    private String sendDescription;
    /**
     * Float, so sums of several prices can carry binary rounding error; DoubleUtil offers exact
     * add and round for recomputing it.
     */
    private float totalFee;
    private float sendPrice;
    private List<ShoppingCarts> shoppingCarts;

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

    public String getSendDescription() {
        return sendDescription;
    }

    public void setSendDescription(String sendDescription) {
        this.sendDescription = sendDescription;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public float getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(float sendPrice) {
        this.sendPrice = sendPrice;
    }

    public List<ShoppingCarts> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setShoppingCarts(List<ShoppingCarts> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
