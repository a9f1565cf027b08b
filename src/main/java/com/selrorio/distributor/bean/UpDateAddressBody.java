/*
 * Request body for editing an existing delivery address. userAddressId picks the record and userId
 * its owner; the other fields carry the contact name, phone and sex, the region split into
 * province, city, district and street, the detailed address line and the coordinates. It is
 * getters and setters only and validates nothing.
 */
package com.selrorio.distributor.bean;

/**
 * 修改收货地址。
 */
public class UpDateAddressBody {

    /**
     * A primitive, so if it is never set it reads as 0 rather than null, and a missing id cannot
     * be told apart from an id of 0.
     */
    private long userAddressId;
    private int userId;
    private String nickname;
    private String userPhone;
    /**
     * A plain int code; this class does not define what its values mean.
     */
    private int sex;
    private String province;
    private String city;
    private String district;
    private String street;
    private String userAddress;
    /**
     * Doubles here, while UserAddress takes its coordinates as strings and UserAddresseList parses
     * its strings back into doubles.
     */
    private double lat;
    private double lng;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
