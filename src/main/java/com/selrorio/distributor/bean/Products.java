package com.selrorio.distributor.bean;

/**
 * 店铺首页分组里的商品，同 ProductList。
 */
public class Products extends ProductList {
}
