// Stand-in for the Baidu map marker image: only the type is used.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
