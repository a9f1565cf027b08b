/*
 * Reply for selected cart items, shaped like the count-and-fee reply: a result code and a list of
 * ShoppingCarts. Getters and setters hand back and replace the same list reference.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class ShoppingCartSelectedInfo {

    /**
     * resultCode : 200
     * shoppingCartList : [{"count":1,"createTime":"2017-11-12 14:52:00","itemId":4,"productId":8,"productSku":"规格B","selected":false,"totalFee":50000,"userId":229},{"count":1,"createTime":"2017-11-12 14:30:54","itemId":3,"productId":5,"productSku":"规格A","selected":false,"totalFee":50000,"userId":229}]
     */

    private int resultCode;
    /**
     * Shares the ShoppingCarts element type; here the sample also fills item id, sku, selected
     * flag and create time.
     */
    private List<ShoppingCarts> shoppingCartList;

    public List<ShoppingCarts> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCarts> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
