/*
 * Request body naming one address to delete by its long id, exposed only through a getter and
 * setter.
 */
package com.selrorio.distributor.bean;

public class DeleterAddressBody {

    /**
     * userAddressId : 22
     */

    private long userAddressId;

    public long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }
}
