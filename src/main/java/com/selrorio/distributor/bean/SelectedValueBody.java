/*
 * Request to set or clear one address as the user's default: selected true sets it and false
 * clears it, for the address userAddressId owned by userId.
 */
package com.selrorio.distributor.bean;

/**
 * 设置/取消默认收货地址。
 */
public class SelectedValueBody {

    private boolean selected;
    private long userAddressId;
    private int userId;

    /**
     * The boolean getter is named isSelected, so bean-based JSON mapping treats it as the property
     * "selected".
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
