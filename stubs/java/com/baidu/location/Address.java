// Stand-in for the Baidu location address: the parts of it that callers read.
package com.baidu.location;

public class Address {

    public final String city;
    public final String district;

    Address(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
