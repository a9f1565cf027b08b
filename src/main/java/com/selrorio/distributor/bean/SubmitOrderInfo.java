package com.selrorio.distributor.bean;

import java.io.Serializable;

/**
 * Submit result; codes 405 to 407 appear in both lists, the first for seckill orders.
 */
public class SubmitOrderInfo implements Serializable {
    public String createTime;

    //    返回码为500是未知错误
//    返回码为405是成功，未到下单时间(秒杀)，剩余时间分钟
//    返回码为406是失败，已经是最后一件了(秒杀)，谢谢参与
//    返回码为407是优惠券已使用
    public int resultCode;
    public String errorMes;
    //    返回码为200是下单成功
    //    返回码为401 ProductNotFound 商品不存在
    //    返回码为402 NumberEnough 许购买数量
    //    返回码为403 ShopNotFound 非购物车 状态
    //    返回码为404 StoreNotFound  非营业时间/店铺不存在
    //    返回码为405 StoreClosed    店铺未开启
    //    返回码为406 NumberEnough   配送数量不够
    //    返回码为407 NeedToWait     距离太远（5000米超过）
    //    返回码为408 MinTransPrice 	  起步最低金额不够    数据没有
    //    返回码为409 NoProductType 	  店铺信息不存在
    //    返回码为410 ProductNumLimit 	  商品库存不足
    //    返回码为411 OrderTradeTimeout 	  拍减库存失败
    public String orderNo;    //订单号
    public int payType;
    public long productId;

    public long storeId;
    public String storeName;
    /**
     * Float total, so amounts may carry rounding error.
     */
    public float totalFee;

}
