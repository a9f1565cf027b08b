/*
 * One product line in a cart: ids, display name and picture path, current and earlier price,
 * quantity, a status code and a send price. ShoppingCartList groups these per store, and the
 * selected flag marks which lines count toward that group's totalFee.
 */
package com.selrorio.distributor.bean;

/**
 * 购物车中的一个商品；productStatus 0 正常，-1 不可结算。
 */
public class ShoppingCarts {

    private long productId;
    private long storeId;
    private int userId;
    private String productName;
    private String picPath;
    private float price;
    private float oldPrice;
    /**
     * The quantity held in the cart, unlike ShoppingCartBody.count, which is a change to it.
     */
    private int count;
    private int productStatus;
    private float sendPrice;

    /**
     * Public and without accessors, unlike every other field, so callers read and toggle it
     * directly; it defaults to false, so a newly built line starts unselected.
     */
    public boolean selected;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public float getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(float sendPrice) {
        this.sendPrice = sendPrice;
    }
}
