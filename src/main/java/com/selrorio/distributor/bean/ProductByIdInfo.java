/*
 * Product-detail reply that combines the inherited ResultVo outcome fields with the returned
 * product, carried as a ProductList.
 */
package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 商品详情返回。
 */
public class ProductByIdInfo extends ResultVo {

    private ProductList product;

    public ProductList getProduct() {
        return product;
    }

    public void setProduct(ProductList product) {
        this.product = product;
    }
}
