package com.selrorio.distributor.bean;

/**
 * 结算/可用优惠券请求：与 ShoppingCartSelectedBody 相同，用户加店铺。
 */
public class OrderSettleAccountsBody extends ShoppingCartSelectedBody {
}
