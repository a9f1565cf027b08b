// Stand-in for the Baidu POI search service: searchInCity answers on the main thread from
// PlaceTable, places in the city whose name or address contains the keyword, one page.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Filters the fixed table offline instead of querying Baidu; with pageNum 1, capacity 10 and
     * two matches, from = min(2, 10) = 2 and to = 2, which gives an empty page marked
     * RESULT_NOT_FOUND.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String kw = option.keyword;
        for (PlaceTable.Place p : PlaceTable.PLACES) {
            if (kw != null && kw.length() > 0 && option.city != null && p.city.startsWith(option.city)
                    && (p.name.contains(kw) || p.address.contains(kw))) {
                PoiInfo info = new PoiInfo();
                info.name = p.name;
                info.address = p.address;
                info.city = p.city;
                info.location = p.location;
                found.add(info);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
