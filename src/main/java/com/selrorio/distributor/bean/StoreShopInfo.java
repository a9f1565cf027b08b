/*
 * Store shop reply grouping products by type: an integer result code and a list of
 * ProductTypeVoList groups, each holding a type name and its products according to the sample. The
 * same product id appears in more than one group in the sample, so counts taken across groups may
 * include duplicates. Both fields are private and read or replaced only through their accessors.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class StoreShopInfo {


    /**
     * productTypeVoList : [{"productTypeName":"卖场","productVoList":[{"count":0,"createTime":"2017-05-05 14:53:38","freeTransportNumber":0,"level1":0,"name":"哇哈哈1333","originalPrice":0,"picStatus":0,"price":3,"productId":6,"productStatus":0,"productTypeId":4,"productTypeId2":0,"sku":"钙奶饼干","summary":"新上市饼干","totalPrice":0,"unit":0}]},{"productTypeName":"啤酒","productVoList":[{"count":0,"createTime":"2017-05-06 14:07:35","freeTransportNumber":0,"level1":0,"name":"雪花2","originalPrice":0,"picStatus":0,"price":3,"productId":7,"productStatus":0,"productTypeId":3,"productTypeId2":0,"sku":"钙奶饼干","summary":"新上市饼干","totalPrice":0,"unit":0}]},{"productTypeName":"汽水","productVoList":[{"count":0,"createTime":"2017-05-05 14:53:38","freeTransportNumber":0,"level1":0,"name":"哇哈哈1333","originalPrice":0,"picStatus":0,"price":3,"productId":6,"productStatus":0,"productTypeId":2,"productTypeId2":0,"sku":"钙奶饼干","summary":"新上市饼干","totalPrice":0,"unit":0},{"count":0,"createTime":"2017-05-04 16:23:59","freeTransportNumber":0,"level1":0,"name":"哇哈哈","originalPrice":0,"picStatus":0,"price":3,"productId":4,"productStatus":0,"productTypeId":2,"productTypeId2":0,"sku":"钙奶饼干","summary":"新上市饼干","totalPrice":0,"unit":0},{"count":0,"createTime":"2017-05-04 16:18:32","freeTransportNumber":0,"level1":0,"name":"可口可乐","originalPrice":0,"picStatus":0,"price":3,"productId":3,"productStatus":0,"productTypeId":2,"productTypeId2":0,"sku":"钙奶饼干","summary":"新上市饼干","totalPrice":0,"unit":0}]},{"productTypeName":"饼干","productVoList":[{"count":0,"createTime":"2017-05-05 14:51:02","freeTransportNumber":0,"level1":0,"name":"果木梳打饼干","originalPrice":0,"picStatus":0,"price":3,"productId":5,"productStatus":0,"productTypeId":1,"productTypeId2":0,"sku":"钙奶饼干","summary":"小时候吃过，味道很香","totalPrice":0,"unit":0}]}]
     * resultCode : 200
     */

    private int resultCode;
    /**
     * Ordered list of type groups; null until set, and its order is whatever the setter received.
     */
    private List<ProductTypeVoList> productTypeVoList;

    public List<ProductTypeVoList> getProductTypeVoList() {
        return productTypeVoList;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through the
     * getter.
     */
    public void setProductTypeVoList(List<ProductTypeVoList> productTypeVoList) {
        this.productTypeVoList = productTypeVoList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
