package com.selrorio.distributor.bean;

/**
 * Search request scoped to one store; productName and storeId are required.
 */
public class ProductSearchInfo {

    public int nowPage;    //当前页数
    public int pageCount;    //总共页数
    public String productName;    //商品名称	string	必须
    public int storeId;    //店铺Id	number	必须

}
