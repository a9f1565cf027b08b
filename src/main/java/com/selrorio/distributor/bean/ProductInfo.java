package com.selrorio.distributor.bean;

import java.util.List;

/**
 * Product entry; the pictures list stays null unless set.
 */
public class ProductInfo {
    public String description;	//非必须 简介
    public int level1;    // 不必须  店铺上品表主键	String

    public String name;    //必须	商品名字	String
    public float oldPrice;	//店铺规格原价
    public float price;	//店铺价格
    public int productId;	//是	商品Id
    public int productTypeId;	//是	商品类别
    /**
     * A String, so compare "0" or "1" as text, not as numbers.
     */
    public String productStatus;	//是	商品上下架状态代码	0商品上架 1商品下架	String

    public String remark;
    public String sku;	//商品规格
    public int storeId;
    public String summary;	//详情

    //商品图片信息
    public List<ProductImgInfo> pictures;
}
