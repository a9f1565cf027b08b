/*
 * Request body that names one product by its long productId so its details can be fetched.
 */
package com.selrorio.distributor.bean;

/**
 * 商品详情请求。
 */
public class ProductByIdBody {

    private long productId;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
