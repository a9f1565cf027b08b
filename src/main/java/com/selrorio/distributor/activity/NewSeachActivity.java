/*
 * Lets the user search points of interest by keyword within one city and returns the chosen one as
 * an address. Each text change starts a city search, and the results fill the data list shown by a
 * SimpleAdapter. Clicking a row stores its name and runs a reverse geocode on its location. Only
 * when that reply arrives is the result set and the screen closed, so the street name and the
 * province, city and district come from two separate callbacks.
 */
package com.selrorio.distributor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selrorio.distributor.R;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在传入的城市（extra "city"）里按关键字搜索街道/小区。点选一项后反地理编码，以结果码 2 返回
 * street、district、city、province（String）和 lat、lng（double）。
 */
public class NewSeachActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
		OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
	/**
	 * Taken from the caller's "city" extra; every search is limited to this city.
	 */
	private String city;
	/**
	 * Holds the clicked row's name between onItemClick and onGetReverseGeoCodeResult.
	 */
	private String streetName;
	private PoiSearch mPoiSearch = null;
	private GeoCoder mSearch = null;
	private SimpleAdapter mSimpleAdapter = null;
	/**
	 * Backs the list adapter; each map holds "name" and "address" for display and "location" for
	 * the reverse geocode.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_seach);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		city = getIntent().getStringExtra("city");
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		findViewById(R.id.address_seach_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.address_seach_listview);
		mSimpleAdapter = new SimpleAdapter(this, data, R.layout.address_search_item, new String[]{"name", "address"},
				new int[]{R.id.serach_item1, R.id.serach_item2});
		listView.setAdapter(mSimpleAdapter);
		listView.setOnItemClickListener(this);
		((EditText) findViewById(R.id.address_seach_edittext)).addTextChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// Clearing the list on empty input keeps old results from showing after the field is
		// emptied.
		if (keyword.length() == 0) {
			data.clear();
			mSimpleAdapter.notifyDataSetChanged();
		} else {
			// Asks for the first page of up to 30 results, which arrives in onGetPoiResult; every
			// keystroke sends a new search.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageCapacity(30).pageNum(0));
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// When nothing is found, the previous list stays on screen and only a toast is shown.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Other error codes leave the list unchanged.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			data.clear();
			for (PoiInfo info : result.getAllPoi()) {
				// Rows without a location are skipped, so every row can be reverse geocoded later.
				if (info.location != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", info.name);
					map.put("address", info.address);
					map.put("location", info.location);
					data.add(map);
				}
			}
			mSimpleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Concatenating with "" turns a null name into the text "null".
		streetName = data.get(position).get("name") + "";
		// 反地理编码取省、市、区
		mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location((LatLng) data.get(position).get("location")));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the screen stays open, so another row can be picked.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("street", streetName);
		intent.putExtra("province", result.getAddressDetail().province);
		intent.putExtra("city", result.getAddressDetail().city);
		intent.putExtra("district", result.getAddressDetail().district);
		intent.putExtra("lat", result.getLocation().latitude);
		intent.putExtra("lng", result.getLocation().longitude);
		// Result code 2 is what NewAddressActivity checks for; lat and lng come from the geocode
		// result, not from the clicked row.
		setResult(2, intent);
		finish();
	}
}
