/*
 * Response listing a store's activity products as ProductList entries, with result fields
 * inherited from ResultVo.
 */
package com.selrorio.distributor.bean;

import java.util.List;
import com.selrorio.distributor.vo.ResultVo;

/**
 * 店铺活动商品。
 */
public class StoreActivityGetInfo extends ResultVo {

    private List<ProductList> productList;

    public List<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }
}
