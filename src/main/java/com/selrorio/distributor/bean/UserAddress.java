/*
 * Writable view over the InnerUserAddress fields, used to fill in an address: it adds setters for
 * the contact, region and address fields and string setters for the coordinates. Most of these
 * fields also get a getter, but sex, lat and lng can only be written through this class.
 */
package com.selrorio.distributor.bean;

/**
 * 下单时提交的收货地址，字段同 InnerUserAddress。
 */
public class UserAddress extends InnerUserAddress {

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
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

    /**
     * Takes a string, so a double such as the one in UpDateAddressBody must be converted first;
     * UserAddresseList.getLat parses this string back into a double.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
