/*
 * Data for the settlement page: the store name, the ShoppingCarts lines chosen for checkout and
 * their total, kept in a plain holder with getters and setters.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 结算页：店铺名、选中商品和合计。
 */
public class OrderSettleAccount {

    private List<ShoppingCarts> shoppingCart;
    /**
     * Kept as given; nothing here adds up shoppingCart to produce or check this value.
     */
    private float totalFee;
    private String storeName;

    public List<ShoppingCarts> getShoppingCart() {
        return shoppingCart;
    }

    public void setShoppingCart(List<ShoppingCarts> shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
