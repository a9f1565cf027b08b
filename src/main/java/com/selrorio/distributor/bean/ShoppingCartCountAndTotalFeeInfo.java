/*
 * Cart count and fee reply: an integer result code and a list of ShoppingCarts entries, both
 * private behind plain getters and setters.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class ShoppingCartCountAndTotalFeeInfo {

    /**
     * resultCode : 200
     * shoppingCartList : [{"count":1,"productId":8,"storeId":4,"totalFee":50000,"userId":229},{"count":1,"productId":5,"storeId":4,"totalFee":50000,"userId":229}]
     */

    private int resultCode;
    /**
     * Per-product cart lines; the sample gives count, product id, store id and totalFee for each.
     */
    private List<ShoppingCarts> shoppingCartList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<ShoppingCarts> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCarts> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

}
