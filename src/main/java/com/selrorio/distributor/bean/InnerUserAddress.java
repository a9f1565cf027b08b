/*
 * Serializable address entry with contact fields, region parts and coordinates that are all kept
 * as strings.
 */
package com.selrorio.distributor.bean;

import java.io.Serializable;

public class InnerUserAddress implements Serializable {
    public int userAddressId;
    public int userId;
    public String nickname;
    public int sex;
    public String userPhone;
    public String userAddress;
    public String province;
    public String city;
    public String district;
    public String street;

    public String lng;
    public String lat;

    /**
     * Selection mark, false by default until a caller sets it.
     */
    public boolean selected;

}
