package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 取消订单的返回：0 成功，-1 异常，-2 不可取消。
 */
public class CancelOrderInfo extends ResultVo {

}
