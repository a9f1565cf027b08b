package com.selrorio.distributor.bean;

/**
 * 订单详情中的优惠券抵扣，结构同 ProductSubtotal。
 */
public class CouponSubtotal extends ProductSubtotal {
}
