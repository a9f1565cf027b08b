package com.selrorio.distributor.bean;

/**
 * 数据为 填充用户登录界面
 * 
 */
public class AuthCodeInfo {
//    返回码400表示错误原因是消息类型	空
//    返回码401表示错误原因是一家商短信格式	空
//    返回码402表示错误原因是手机号码格式	空  

	public String messageRecordType;
	/**
	 * Return code 402 above reports a bad format for this phone number.
	 */
	public String userPhone;

}
