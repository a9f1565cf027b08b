/*
 * Collects a new delivery address and posts it to the server. City, district, province,
 * coordinates and street come from one of two sources that overwrite the same fields: a one-shot
 * device location fix, or a pick returned from NewSeachActivity. The save button checks the text
 * fields in order and stops at the first problem. addAdress then builds an UpDateAddressBody from
 * the fields and posts it, and getResult closes the screen on code 0 or shows a message for the
 * known error codes.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.AddressAddInfo;
import com.selrorio.distributor.bean.UpDateAddressBody;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.selrorioApplication;
import com.selrorio.distributor.utils.Constant;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.List;

/**
 * 新增收货地址：与 UpdateAddressActivity 相同的表单和检查，但从空表单开始。街道由 NewSeachActivity
 * 选择或快速定位得到，保存提交到 /userAddress/add。
 */
public class NewAddressActivity extends BaseActivity implements HttpNetProvider.CallResult {
	private ImageView manView, womImageView;
	private TextView city;
	private EditText searchAddress, userAddress, userName, userPhone;
	private LoadingDialog mProgressDialog;
	private LocationClient locationClient = null;
	/**
	 * Stay 0.0 until a location fix or a search result supplies coordinates.
	 */
	double lat, lng;
	/**
	 * district starts empty and province starts null until either source fills them; addAdress
	 * sends whatever they hold at that moment.
	 */
	String district = "";
	private String province;
	/**
	 * 0 for the man icon, 1 for the woman icon; starts at 0 to match the initial icon state set in
	 * initView.
	 */
	int sex = 0;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		mProgressDialog = new LoadingDialog(mContext);
		locationClient = new LocationClient(this);
		LocationClientOption mLocationOption = new LocationClientOption();
		mLocationOption.setOpenGps(true);
		mLocationOption.setCoorType("bd09ll");
		// A 1000 ms scan span would keep reporting fixes, so the listener stops the client after
		// the first non-null fix.
		mLocationOption.setScanSpan(1000);
		mLocationOption.setAddrType("all");
		// Needed so getPoiList can fill the street field with the nearest point of interest.
		mLocationOption.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(mLocationOption);
		locationClient.registerLocationListener(new MyLocationListenner());
		initActionBar();
		initView();
	}

	private void initActionBar() {
		findViewById(R.id.market_detail_search).setVisibility(View.GONE);
		findViewById(R.id.market_search).setVisibility(View.GONE);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.new_address_manger);
		findViewById(R.id.market_detail_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		userAddress = (EditText) findViewById(R.id.new_address_detailaddress);
		userName = (EditText) findViewById(R.id.new_address_username);
		userPhone = (EditText) findViewById(R.id.new_address_userphone);
		city = (TextView) findViewById(R.id.new_address_city);
		manView = (ImageView) findViewById(R.id.new_address_man);
		womImageView = (ImageView) findViewById(R.id.new_address_woman);
		manView.setBackgroundResource(R.drawable.chick_change_yes);
		womImageView.setBackgroundResource(R.drawable.chick_change_no);
		manView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex = 0;
				manView.setBackgroundResource(R.drawable.chick_change_yes);
				womImageView.setBackgroundResource(R.drawable.chick_change_no);
			}
		});
		womImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex = 1;
				manView.setBackgroundResource(R.drawable.chick_change_no);
				womImageView.setBackgroundResource(R.drawable.chick_change_yes);
			}
		});
		searchAddress = (EditText) findViewById(R.id.new_address_search);
		searchAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 街道在所选城市内搜索，所以要先有城市（快速定位）
				if ("".equals(city.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_city);
				} else {
					Intent intent = new Intent(NewAddressActivity.this, NewSeachActivity.class);
					intent.putExtra("city", city.getText().toString());
					// Request code 1 is matched in onActivityResult together with
					// NewSeachActivity's result code 2.
					startActivityForResult(intent, 1);
				}
			}
		});
		LinearLayout autolay = (LinearLayout) findViewById(R.id.new_address_autolay);
		autolay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The user cannot cancel the dialog; only a non-null fix in MyLocationListenner
				// dismisses it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				locationClient.start();
			}
		});
		Button keepButton = (Button) findViewById(R.id.new_address_baocun);
		keepButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in form order and stop at the first failure: street, detail address,
				// name, empty phone, then phone format. The request is sent only when all of them
				// pass.
				if ("".equals(searchAddress.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_street);
				} else if ("".equals(userAddress.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_useraddress);
				} else if ("".equals(userName.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_username);
				} else if ("".equals(userPhone.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_userphone);
				} else if (!GlobalUtil.isValidPhone(userPhone.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.phone_invalid);
				} else {
					addAdress();
				}
			}
		});
	}

	/**
	 * Sends every field as currently held, including lat/lng and district, which have no on-screen
	 * check; the reply comes back through getResult with URL_ADDRESS_ADD.
	 */
	protected void addAdress() {
		UpDateAddressBody body = new UpDateAddressBody();
		body.setCity(city.getText().toString().trim());
		body.setDistrict(district);
		body.setProvince(province);
		body.setStreet(searchAddress.getText().toString().trim());
		body.setUserId(GlobalUtil.getUserId(mContext));
		body.setUserPhone(userPhone.getText().toString().trim());
		body.setNickname(userName.getText().toString().trim());
		body.setSex(sex);
		body.setLat(lat);
		body.setLng(lng);
		body.setUserAddress(userAddress.getText().toString().trim());
		HttpNetProvider.getInstance().HttpPost(Constant.URL_ADDRESS_ADD, body, AddressAddInfo.class, this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or back press on the search screen gives a different result code, so data is
		// read only when a pick was made.
		if (resultCode == 2 && requestCode == 1) {
			searchAddress.setText(data.getStringExtra("street"));
			district = data.getStringExtra("district");
			city.setText(data.getStringExtra("city"));
			// 0.0 is used if an extra is missing.
			lat = data.getDoubleExtra("lat", 0.0);
			lng = data.getDoubleExtra("lng", 0.0);
			province = data.getStringExtra("province");
		}
	}

	protected void onDestroy() {
		// Stops the location client in case a fix never arrived before the screen closed.
		locationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so the client keeps scanning and the dialog stays up until a
			// real fix arrives.
			if (location != null) {
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				mProgressDialog.dismiss();
				city.setText(location.getCity());
				district = location.getDistrict();
				province = location.getProvince();
				List<Poi> list = location.getPoiList();
				// Without a point-of-interest list, the street field keeps its previous text.
				if (list != null && list.size() > 0) {
					searchAddress.setText(list.get(0).getName());
				}
				lat = location.getLatitude();
				lng = location.getLongitude();
			}
		}
	}

	@Override
	public <T> void getResult(String url, T result) {
		// Only URL_ADDRESS_ADD is handled; the result is cast to the class passed to HttpPost.
		if (url.equals(Constant.URL_ADDRESS_ADD)) {
			AddressAddInfo addInfo = (AddressAddInfo) result;
			// 0 closes the screen and -1 to -5 each show a message, with -3 reusing the
			// empty-phone prompt; any other code does nothing.
			if (addInfo.getResultCode() == 0) {
				finish();
			} else if (addInfo.getResultCode() == -1) {
				GlobalUtil.showToastString(mContext, R.string.new_address_keep);
			} else if (addInfo.getResultCode() == -2) {
				GlobalUtil.showToastString(mContext, R.string.new_address_userno);
			} else if (addInfo.getResultCode() == -3) {
				GlobalUtil.showToastString(mContext, R.string.new_address_userphone);
			} else if (addInfo.getResultCode() == -4) {
				GlobalUtil.showToastString(mContext, R.string.new_address_mes);
			} else if (addInfo.getResultCode() == -5) {
				GlobalUtil.showToastString(mContext, R.string.new_address_addresserror);
			}
		}
	}

	@Override
	public void onFailure(String url, Exception exception) {
	}
}
