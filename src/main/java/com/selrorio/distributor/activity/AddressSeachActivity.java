/*
 * Lets the user type a place name, searches points of interest in a fixed city as the text
 * changes, and lists the matches. Tapping a match reverse-geocodes its coordinates; the result and
 * the tapped name are saved as the current location through GlobalUtil, and the app moves to the
 * main screen. Control runs from onTextChanged to PoiSearch, then onGetPoiResult fills data, then
 * onItemClick asks GeoCoder, and onGetReverseGeoCodeResult finishes the flow. In that step
 * setSelectedValue unselects the previously stored address on the server, and a successful reply
 * clears the "defaultInfo" preferences.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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
import com.selrorio.distributor.bean.SelectedValueBody;
import com.selrorio.distributor.bean.SelectedValueInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressSeachActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener,HttpNetProvider.CallResult,OnGetGeoCoderResultListener{
	private String TAG="AddressSeachActivity";
	private EditText editText;
	private ListView listView;
	private TextView qxTextView;
	/**
	 * Set on every edit by beforeTextChanged and read in afterTextChanged.
	 */
	private CharSequence temp;
	protected static final int ACTIVITY_RESULT =1;
	private PoiSearch mPoiSearch = null;
	private SimpleAdapter mSimpleAdapter = null;// 建议提示
	/**
	 * Page number sent with each search; nothing changes it from 0, so only the first page of up
	 * to 30 results is requested.
	 */
	private int load_Index = 0;
	/**
	 * Kept from the tapped row until the reverse-geocode reply arrives, because that reply is
	 * stored together with this name.
	 */
	private String streetName;
	private Context mContext;
	GeoCoder mSearch = null;
	/**
	 * Rows backing mSimpleAdapter, each keyed by name, address, lat, lng and city. The adapter
	 * holds this same list, so it must be changed in place and followed by notifyDataSetChanged,
	 * never reassigned.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_seach);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		mContext=this;
		// 初始化搜索模块，注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
	    mSearch.setOnGetGeoCodeResultListener(this);
		initView();
	}
	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}
	private void initView(){
		listView=(ListView)findViewById(R.id.address_seach_listview);
		qxTextView=(TextView)findViewById(R.id.address_seach_quxiao);
		qxTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText=(EditText)findViewById(R.id.address_seach_edittext);
		// "address" is bound to serach_item1 and "name" to serach_item2.
		mSimpleAdapter = new SimpleAdapter(this, data, R.layout.address_search_item,new String[]{"address", "name"}, new int[]{R.id.serach_item1, R.id.serach_item2});
		listView.setAdapter(mSimpleAdapter);
		listView.setOnItemClickListener(this);
		editText.addTextChangedListener(this);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp=s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Searches only when every character passes isChinese. Typing "abc" sends nothing and
		// keeps the old rows, while an empty string passes because the loop never runs.
		if (checkStringChese(s.toString())) {
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city("上海").keyword(s.toString()).pageCapacity(30).pageNum(load_Index));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (temp.length()==0) {
			data.clear();
			mSimpleAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 判读字符串是否汉字
	 */
	private boolean checkStringChese(String s){
		// Stops at the first character outside the accepted blocks and returns false.
		char[] cTemp = s.toCharArray();
		boolean res = true;
	      for (int i = 0; i < s.length(); i++) {
	          if(!isChinese(cTemp[i])){
	        	  res = false;
	        	  break;
	          }
	      }
	      return res;
	}
	
	/**
	 * 判读是否汉字
	 */
	 private boolean isChinese(char c) {
	        // Besides CJK ideographs it also accepts general punctuation, CJK symbols and half- or
	        // full-width forms, so a full-width comma still counts.
	        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The "address" key holds the POI name (see onGetPoiResult), so the tapped place's name
		// becomes the street name.
		streetName=data.get(position).get("address")+"";
		// lat and lng were stored as Double objects, so they are turned to text and parsed back
		// here.
		LatLng ptCenter = new LatLng(Double.valueOf(data.get(position).get("lat").toString()), 
                Double.valueOf(data.get(position).get("lng").toString()));
	    // 反Geo搜索
	    mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
		
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found reply shows a toast and keeps the previous rows; errors other than
		// NO_ERROR are ignored without a message.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(AddressSeachActivity.this, "未找到结果",Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Rows are replaced, not appended; POIs without a location are skipped because
			// onItemClick needs lat and lng.
			data.clear();
			for (PoiInfo info : result.getAllPoi()) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				if (info.location!=null) {
					// "name" receives the POI address and "address" the POI name, so the first
					// text view of each row shows the place name.
					map.put("name", info.address);
					map.put("address", info.name);
					map.put("lat",info.location.latitude);
					map.put("lng",info.location.longitude);
					map.put("city",info.city);
					data.add(map);
				}
			}
			mSimpleAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Sends the given flag for the given address id of the current user; the reply is handled in
	 * getResult.
	 */
	private void setSelectedValue(boolean IsSelected,long userAddressId){
		HttpNetProvider httpNetProvider =HttpNetProvider.getInstance();
		SelectedValueBody selectedValueBody=new SelectedValueBody();
		selectedValueBody.setSelected(IsSelected);
		selectedValueBody.setUserAddressId(userAddressId);
		selectedValueBody.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost("/userAddress/setIsSelectedValue", selectedValueBody, SelectedValueInfo.class, this);
	}

	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/userAddress/setIsSelectedValue")) {
			SelectedValueInfo selectedValueInfo =(SelectedValueInfo)result;
			// On success the whole "defaultInfo" preferences file is cleared, and commit writes it
			// synchronously.
			if (selectedValueInfo.getResultCode() == 0) {
				SharedPreferences mSharePreferences = getSharedPreferences("defaultInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharePreferences.edit();
				editor.clear().commit();
			} else{
				GlobalUtil.showToastString(mContext,R.string.address_manger_selectererror);
			}
		}
	}
	@Override
	public void onFailure(String url, Exception exception) {
		
	}
	// 地址转换返回结果
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only reverse geocoding is requested in this class, so this handler only reports a
		// failure.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddressSeachActivity.this, "抱歉，未能找到结果",Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddressSeachActivity.this, "抱歉，未能找到结果",Toast.LENGTH_LONG).show();
			return;
		}
		// The stored location id is read before the setters below overwrite the location, so the
		// server is told to unselect the address chosen before this search.
		long userAddressId=GlobalUtil.getLocationId(mContext);
		setSelectedValue(false, userAddressId);
		GlobalUtil.setLocationLat(mContext, result.getLocation().latitude+"");
		GlobalUtil.setLocationLng(mContext, result.getLocation().longitude+"");
		GlobalUtil.setLocationCity(mContext, result.getAddressDetail().city);
		GlobalUtil.setLocationDistrict(mContext, result.getAddressDetail().district);
		GlobalUtil.setLocationStreetName(mContext, streetName);
		GlobalUtil.setLocationProvince(mContext, result.getAddressDetail().province);
		GlobalUtil.setLocationType(mContext, "0");
		// The main screen is started before finishAll is called on the application object.
		Intent intent =new Intent(AddressSeachActivity.this,MainAcitvity.class);
		startActivity(intent);
		selrorioApplication.getInstance().finishAll();
	}
}
