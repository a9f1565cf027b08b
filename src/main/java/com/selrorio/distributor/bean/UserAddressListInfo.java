/*
 * Address list reply: an integer result code and a list of UserAddresseList entries, both private
 * behind plain getters and setters.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class UserAddressListInfo {


    /**
     * resultCode : 200
     * userAddresseList : [{"city":"深圳市","createTime":"2017-12-30 18:12:57","district":"南山区","lat":108131670,"lng":345801876,"province":"广东省","sex":1,"userAddressId":6}]
     */

    private int resultCode;
    /**
     * The sample sends lat and lng as large integers, unlike the string coordinates in
     * InnerUserAddress.
     */
    private List<UserAddresseList> userAddresseList;

    public List<UserAddresseList> getUserAddresseList() {
        return userAddresseList;
    }

    public void setUserAddresseList(List<UserAddresseList> userAddresseList) {
        this.userAddresseList = userAddresseList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
