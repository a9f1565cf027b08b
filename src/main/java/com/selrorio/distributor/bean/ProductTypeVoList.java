/*
 * One section of a store's home page: a category name used as the heading, and the Products listed
 * under it.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 店铺首页的一组商品（类别名加商品）。
 */
public class ProductTypeVoList {

    private String productTypeName;
    private List<Products> productVoList;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public List<Products> getProductVoList() {
        return productVoList;
    }

    public void setProductVoList(List<Products> productVoList) {
        this.productVoList = productVoList;
    }
}
