// Stand-in only (no Baidu class): the small place table that PoiSearch and GeoCoder answer from.
// The app's place search is fixed to the city "上海", so two places there are listed too.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceTable {

    public static class Place {
        public final String name, address, province, city, district;
        public final LatLng location;

        Place(String name, String address, String province, String city, String district,
              double lat, double lng) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.location = new LatLng(lat, lng);
        }
    }

    public static final List<Place> PLACES = new ArrayList<Place>();

    static {
        PLACES.add(new Place("东长安街", "北京市东城区东长安街", "北京市", "北京市", "东城区", 39.9080, 116.4040));
        PLACES.add(new Place("天安门广场", "北京市东城区东长安街天安门广场", "北京市", "北京市", "东城区", 39.9055, 116.3976));
        PLACES.add(new Place("王府井百货大楼", "北京市东城区王府井大街255号", "北京市", "北京市", "东城区", 39.9149, 116.4108));
        PLACES.add(new Place("东单公园", "北京市东城区东单北大街", "北京市", "北京市", "东城区", 39.9123, 116.4181));
        PLACES.add(new Place("北京站", "北京市东城区毛家湾胡同甲13号", "北京市", "北京市", "东城区", 39.9029, 116.4270));
        PLACES.add(new Place("西单大悦城", "北京市西城区西单北大街131号", "北京市", "北京市", "西城区", 39.9107, 116.3736));
        PLACES.add(new Place("国贸大厦", "北京市朝阳区建国门外大街1号", "北京市", "北京市", "朝阳区", 39.9087, 116.4603));
        PLACES.add(new Place("人民广场", "上海市黄浦区人民大道", "上海市", "上海市", "黄浦区", 31.2317, 121.4752));
        PLACES.add(new Place("南京路步行街", "上海市黄浦区南京东路", "上海市", "上海市", "黄浦区", 31.2377, 121.4806));
    }
}
