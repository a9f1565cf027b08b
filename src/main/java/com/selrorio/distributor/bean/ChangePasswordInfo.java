/*
 * Password change reply carrying only a result code, held as a string.
 */
package com.selrorio.distributor.bean;

/**
 * 数据为 修改密码->操作->反馈
 * 
 */
public class ChangePasswordInfo {

	public String resultCode;
}
