// Stand-in for the Baidu geocoder: reverseGeoCode answers on the main thread with the address
// of the nearest PlaceTable place within about 10 km, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Searches a fixed local table instead of Baidu's online service; the limit 0.01 is in squared
     * degrees, so a place 0.05° away scores 0.0025 and is kept.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng pt = option.location;
        PlaceTable.Place nearest = null;
        double best = 0.1 * 0.1; // 约10公里，以度计
        for (PlaceTable.Place p : PlaceTable.PLACES) {
            double dLat = p.location.latitude - pt.latitude;
            double dLng = p.location.longitude - pt.longitude;
            if (dLat * dLat + dLng * dLng <= best) {
                best = dLat * dLat + dLng * dLng;
                nearest = p;
            }
        }
        ReverseGeoCodeResult.AddressComponent detail = null;
        if (nearest != null) {
            detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(pt, detail);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
