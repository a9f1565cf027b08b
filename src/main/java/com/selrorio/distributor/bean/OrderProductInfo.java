/*
 * Product line sent by the client: name, spec, price, count, ids and an activity flag.
 */
package com.selrorio.distributor.bean;

/**
 * 客户端提交的商品信息
 */

public class OrderProductInfo {

   public String name;    //商品名称
   public String sku;    //商品规格
   public float price;    //商品价格
   public int count;    //商品数量
   public int productId;    //商品Id
   public String iconUrl;
   public String summary;
   public int isActivity;    //活动标志

    /**
     * Starts true, so each new item counts as selected unless cleared.
     */
    public boolean selectFlag = true;
}
