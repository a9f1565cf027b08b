package com.selrorio.distributor.bean;

//order_detail
public class OrderDetail {

	public int count;	//	商品数量
	public String name;	//	商品名字
	public String picPath;	//是	商铺图片	String
	/**
	 * Price is a float, so sums of prices can pick up rounding error.
	 */
	public float price;	//	商品价格
	public int productId;	//商品ID

}
