/*
 * Request body naming the user whose delivery addresses should be listed.
 */
package com.selrorio.distributor.bean;

/**
 * 用户收货地址列表请求。
 */
public class UserAddressListBody {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
