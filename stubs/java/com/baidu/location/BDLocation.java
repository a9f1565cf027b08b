// Stand-in for a Baidu location fix: point, address and nearby POIs (the street is the first).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    private final double latitude, longitude;
    private final String province, city, district;
    private final List<Poi> poiList = new ArrayList<Poi>();

    public BDLocation(double latitude, double longitude, String province, String city,
                      String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        poiList.add(new Poi(street));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    /**
     * Only city and district are filled here; Baidu's Address also carries province, street,
     * street number and more.
     */
    public Address getAddress() {
        return new Address(city, district);
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
