/*
 * Product search reply: a page of ProductInfo items, paging numbers and a result code.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;

public class ProductSearchListInfo {

//	返回码为500是未知异常
//	返回码为200是搜索成功

    public int nowPage;
    public int pageCount;
    public ArrayList<ProductInfo> productList;    //商品数据
    public int resultCode;
    public int totalCount;

}
