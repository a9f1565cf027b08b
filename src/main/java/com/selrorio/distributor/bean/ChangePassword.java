package com.selrorio.distributor.bean;

/**
 * 数据为 修改密码->操作
 * 
 */
public class ChangePassword {

	public String newPassWord;
	public String oldPassWord;
	public String userPhone;
	/**
	 * Defaults to 2, so every request carries that type unless reassigned.
	 */
	public int userType=2;	//用户类型
	
//	 返回码为400是新密码为空	
//	 返回码为401是用户手机号为空
//	 返回码为402是用户类型为空
//	 返回码为403是初始密码为空
//	 返回码为300是没有找到相应用户
//	 返回码为200是成功 
//	 返回码为500是未知异常
	
}
