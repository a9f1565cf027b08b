package com.selrorio.distributor.bean;

/**
 * Code 402 means success here, not 200.
 */
public class UserCofirmInfo {

	public int resultCode;	//返回状态码 

//	返回码为500是未知异常
//	返回码为401是订单号为空
//	返回码为402是成功
}
