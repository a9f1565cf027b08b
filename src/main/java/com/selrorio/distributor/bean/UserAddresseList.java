/*
 * Read-only view over the InnerUserAddress fields for one entry in the address list, with getters
 * for the id, the contact, the region, the selected flag and the coordinates.
 */
package com.selrorio.distributor.bean;

/**
 * 收货地址列表中的一项，字段同 InnerUserAddress；经纬度以 double 取出。
 */
public class UserAddresseList extends InnerUserAddress {

    private static final long serialVersionUID = 1L;

    public long getUserAddressId() {
        return userAddressId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Parses the stored string on every call; a null value throws NullPointerException and a
     * non-numeric one throws NumberFormatException, and the same holds for getLng.
     */
    public double getLat() {
        return Double.parseDouble(lat);
    }

    public double getLng() {
        return Double.parseDouble(lng);
    }

    public boolean isSelected() {
        return selected;
    }
}
