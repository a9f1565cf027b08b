/*
 * Response to a cart quantity change: the product's new count and unit price, on top of the result
 * fields it inherits from ResultVo.
 */
package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 调整购物车的返回：该商品在购物车中的新数量和单价。
 */
public class ShoppingCartInfo extends ResultVo {

    private int productCount;
    private float productPrice;

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }
}
