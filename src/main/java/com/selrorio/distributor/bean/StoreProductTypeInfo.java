/*
 * Holds a store's product types as one flat list with the levels mixed; unlike the other
 * responses, it does not extend ResultVo.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 店铺的商品类别（1/2/3 级混在一个列表里）。
 */
public class StoreProductTypeInfo {

    private List<ProductTypeList> productTypeList;

    public List<ProductTypeList> getProductTypeList() {
        return productTypeList;
    }

    public void setProductTypeList(List<ProductTypeList> productTypeList) {
        this.productTypeList = productTypeList;
    }
}
