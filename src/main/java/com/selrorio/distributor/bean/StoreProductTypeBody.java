/*
 * Request body that reuses StoreActivityGetBody's store id and adds an int setter for it.
 */
package com.selrorio.distributor.bean;

/**
 * 店铺商品类别请求，与 StoreActivityGetBody 一样只带 storeId。
 */
public class StoreProductTypeBody extends StoreActivityGetBody {

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
