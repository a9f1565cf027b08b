/*
 * Result of adding an address: a private integer result code and the new address id as a long,
 * each read and written only through its own getter and setter.
 */
package com.selrorio.distributor.bean;

public class AddressAddInfo {

	private int resultCode;//400 联系人为空 401用户错误 402联系人电话为空
									//403收货地址为空 200成功
	private long userAddressId;

	public long getUserAddressId() {
		return userAddressId;
	}

	public void setUserAddressId(long userAddressId) {
		this.userAddressId = userAddressId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	
}
