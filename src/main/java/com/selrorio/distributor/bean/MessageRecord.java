/*
 * Verification code record reply pairing a record id with a result code, both held as strings.
 */
package com.selrorio.distributor.bean;

/**
 * 数据为:获取验证码
 *
 */

public class MessageRecord {

//	返回码为406MessageRecordNotFound没有查到记录（通过加密的手机号和消息记录id)
//	返回码为405MessageRecordError验证码错误
//	返回码为404MessageRecordEmpty请求的记录为空
//	返回码为200ResultSuccess成功 	

	public String messageRecordId;
	public String resultCode;

}
