package com.selrorio.distributor.bean;

/**
 * Push payload; the meaning of notificationType depends on the receiving app.
 */
public class PushExtra {

    /**
     * couponNo : 
     * notificationType : 0
     */

    //send到storeApp端 1:申请退款 2：申请退单
    //back到before端 1:商家接单
    //Back到store端 		1 商品调查   2商品下架  3商品删除  4商品添加
    public int notificationType;    //消息推送类型
    //sendApp端推送商家消息，需要传订单号
    public String couponNo;    //订单号
}
