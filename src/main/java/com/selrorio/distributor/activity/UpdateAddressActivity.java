/*
 * Edits one saved delivery address. The form is filled from the UserAddresseList passed in the
 * launching intent. The street, city, district, province and coordinates can then be replaced by a
 * search screen result or by a location fix. The save button checks the fields and posts an
 * UpDateAddressBody to "/userAddress/update". The fields province, district, lat and lng are
 * written by the prefill, by onActivityResult and by the location listener, and addAdress reads
 * them, so whichever source wrote last is what gets sent. The server reply comes back through
 * getResult, which closes the screen on result code 0 and otherwise shows a message.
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
import com.selrorio.distributor.bean.UserAddresseList;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.List;

/**
 * Implements HttpNetProvider.CallResult so that the update request started in addAdress reports
 * back to getResult on a reply or to onFailure on an error.
 */
public class UpdateAddressActivity extends BaseActivity implements HttpNetProvider.CallResult{
	private ImageView actionBack,auto,manView,womImageView;
    private TextView city,actionBarText, mSearchText;
	private EditText searchAddress,userAddress,userName,userPhone;
	private LoadingDialog mProgressDialog;
	private ImageView mSearchView;
	private HttpNetProvider httpNetProvider;
	private LinearLayout layout_location_curLayout;//快速定位
    private UserAddresseList userAddressInfo;
	
    /**
     * Registered with locationClient in onCreate; it receives fixes only after the auto-locate row
     * starts the client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient locationClient = null;
    /**
     * Coordinates sent with the update. They start from the passed record and are replaced by a
     * search result (0.0 when an extra is missing) or by a location fix.
     */
    double lat, lng;
    String	district="";
    private String province;
    /**
     * 0 marks the man indicator as chosen and any other value the woman indicator; the two image
     * listeners switch between 0 and 1.
     */
    int sex=0;
    private Context mContext = this;
    /**
     * Read from the intent with -1 as the default, and sent back as the id of the record to
     * update.
     */
    private long userAddressId;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
		locationClient = new LocationClient(this);
		mProgressDialog = new LoadingDialog(mContext);
		// 设置 LocationClientOption
	    LocationClientOption mLocationOption = new LocationClientOption();
	    mLocationOption.setOpenGps(true);
		mLocationOption.setCoorType("bd09ll");
		mLocationOption.setScanSpan(1000);// 1S定位一次
		mLocationOption.setAddrType("all");
		mLocationOption.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(mLocationOption);
		// The listener is registered here but only runs once locationClient.start() is called from
		// the auto-locate row.
		locationClient.registerLocationListener(myListener);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		// Copies province, district and coordinates from the record, so that saving without
		// touching the location sends the stored values back unchanged.
		if (getIntent()!=null) {
			userAddressId = getIntent().getLongExtra("userAddressId", -1);
			userAddressInfo = (UserAddresseList) getIntent().getSerializableExtra("userAddressInfo");
			province = userAddressInfo.getProvince();
			district = userAddressInfo.getDistrict();
			lat = userAddressInfo.getLat();
			lng = userAddressInfo.getLng();
		}
		
		initActionBar();
		// Must run after the intent is read, because initView fills every field from
		// userAddressInfo.
		initView();
	}
	private void initView() {
		userAddress = (EditText) findViewById(R.id.update_address_detailaddress);
		userAddress.setText(userAddressInfo.getUserAddress());
		userName = (EditText) findViewById(R.id.update_address_username);
		userName.setText(userAddressInfo.getNickname());
		userPhone = (EditText) findViewById(R.id.update_address_userphone);
		userPhone.setText(userAddressInfo.getUserPhone());
		city = (TextView) findViewById(R.id.update_address_city);
		city.setText(userAddressInfo.getCity());
		// Seeds the toggle state from the record, so saving without a tap keeps the stored sex.
		sex = userAddressInfo.getSex();
		manView = (ImageView) findViewById(R.id.update_address_man);
		manView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard makes a tap on the option that is already chosen do nothing; the woman
				// listener does the same with the opposite test.
				if (sex!=0) {
					sex = 0;
					manView.setBackgroundResource(R.drawable.chick_change_yes);
					womImageView.setBackgroundResource(R.drawable.chick_change_no);
				}
			}
		});
		womImageView = (ImageView) findViewById(R.id.update_address_woman);
		womImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sex==0) {
					sex = 1;
					manView.setBackgroundResource(R.drawable.chick_change_no);
					womImageView.setBackgroundResource(R.drawable.chick_change_yes);
				}
			}
		});
		// Sets the initial indicators using the same mapping as the toggles: 0 marks man, anything
		// else marks woman.
		if (userAddressInfo.getSex()==0) {
			manView.setBackgroundResource(R.drawable.chick_change_yes);
			womImageView.setBackgroundResource(R.drawable.chick_change_no);
		}else {
			manView.setBackgroundResource(R.drawable.chick_change_no);
			womImageView.setBackgroundResource(R.drawable.chick_change_yes);
		}
		searchAddress = (EditText) findViewById(R.id.update_address_search);
		searchAddress.setText(userAddressInfo.getStreet());
		searchAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Searching needs a city. The current city text goes to the search screen under
				// request code 1, which onActivityResult checks.
				if ("".equals(city.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext,R.string.new_address_city);
				}else {
					Intent intent = new Intent(UpdateAddressActivity.this,NewSeachActivity.class);
					intent.putExtra("city", city.getText().toString());
					startActivityForResult(intent, 1);
				}
			}
		});
		auto = (ImageView) findViewById(R.id.update_address_auto);
		LinearLayout autolay = (LinearLayout) findViewById(R.id.update_address_autolay);
		autolay.setOnClickListener(new View.OnClickListener() {
			// Shows a dialog the user cannot cancel and starts locating. Only a non-null fix in
			// the listener dismisses the dialog.
			public void onClick(View v) {
				if (locationClient!=null) {
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					locationClient.start();
				}
			}
		});
		Button keepButton = (Button) findViewById(R.id.update_address_baocun);
		keepButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The checks run in order: street, detail address, name, phone not blank, then
				// phone format. The first check that fails shows its toast, and addAdress runs
				// only when all of them pass.
				if ("".equals(searchAddress.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_street);
				}else if ("".equals(userAddress.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_useraddress);
				}else if (("".equals(userName.getText().toString().trim()))) {
					GlobalUtil.showToastString(mContext, R.string.new_address_username);
				}else if ("".equals(userPhone.getText().toString().trim())) {
					GlobalUtil.showToastString(mContext, R.string.new_address_userphone);
				}else if(!GlobalUtil.isValidPhone(userPhone.getText().toString().trim())){
					GlobalUtil.showToastString(mContext, R.string.phone_invalid);
				}else {
					addAdress();
				}
			}
		});
		
	}
	
	/**
	 * Text fields are read from the views and trimmed. District, province and coordinates come
	 * from the fields, because no view shows them. The reply is matched in getResult by the same
	 * URL.
	 */
	protected void addAdress() {
		UpDateAddressBody upDateBody = new UpDateAddressBody();
		upDateBody.setUserAddressId(userAddressId);
		upDateBody.setCity(city.getText().toString().trim());
		upDateBody.setDistrict(district);
		upDateBody.setProvince(province);
		upDateBody.setStreet(searchAddress.getText().toString().trim());
		upDateBody.setUserId(GlobalUtil.getUserId(mContext));
		upDateBody.setUserPhone(userPhone.getText().toString().trim());
		upDateBody.setNickname(userName.getText().toString().trim());
		upDateBody.setSex(sex);
		upDateBody.setLat(lat);
		upDateBody.setLng(lng);
		upDateBody.setUserAddress(userAddress.getText().toString().trim());
		httpNetProvider.HttpPost("/userAddress/update", upDateBody, AddressAddInfo.class, this);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2 for request 1 changes the form; any other result leaves it as it was.
		if (resultCode==2&&requestCode ==1) {
			searchAddress.setText(data.getStringExtra("street"));
			district =data.getStringExtra("district");
			city.setText(data.getStringExtra("city"));
			lat = data.getDoubleExtra("lat", 0.0);
			lng = data.getDoubleExtra("lng", 0.0);
			province = data.getStringExtra("province");
		} 
	}
	private void initActionBar() {
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.update_manger);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}
	/**
	 * Stops the client so that locating does not go on after the screen is destroyed.
	 */
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}
	 /**
	  * Receives fixes from locationClient and writes them into the form and into the location
	  * fields.
	  */
	 public class MyLocationListenner implements BDLocationListener {

	        @Override
	        public void onReceiveLocation(BDLocation location) {
	            // A null fix is ignored, and the loading dialog stays open.
	            if (location !=  null) {
	            	// Stopped after the first usable fix; with the one-second scan span it would
	            	// otherwise keep overwriting the form.
	            	if (locationClient.isStarted()) {
	                    locationClient.stop();
	            	}
	            	if (mProgressDialog!=null) {
	            		mProgressDialog.dismiss();
	            	}
	            	city.setText(location.getCity());
	            	district = location.getDistrict();
	            	province = location.getProvince();
	            	List<Poi> list = location.getPoiList();
	            	// The street field takes the first POI name only when the list is non-empty;
	            	// otherwise the previous street text stays.
	            	if(list.size()>0){
	            		searchAddress.setText(list.get(0).getName());
	            	}
	            	lat = location.getLatitude();
					lng = location.getLongitude();
	            }
	        }
	    }
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/userAddress/update")) {
			// A result of any other type is replaced by a new AddressAddInfo, so the code checks
			// below read its default result code.
			AddressAddInfo addInfo = result instanceof AddressAddInfo ? (AddressAddInfo) result : new AddressAddInfo();
			// Code 0 closes the screen. Codes -1 to -5 each show their own toast, and any other
			// code does nothing.
			if (addInfo.getResultCode() == 0) {
				finish();
			}else if (addInfo.getResultCode()==-1) {
				GlobalUtil.showToastString(mContext, R.string.new_address_keep);
			}else if (addInfo.getResultCode() == -2) {
				GlobalUtil.showToastString(mContext, R.string.new_address_userno);
			}else if (addInfo.getResultCode()==-3) {
				GlobalUtil.showToastString(mContext,R.string.password_invalid);
			}else if (addInfo.getResultCode()==-4) {
				GlobalUtil.showToastString(mContext, R.string.new_address_mes);
			}else if (addInfo.getResultCode()==-5) {
				GlobalUtil.showToastString(mContext, R.string.new_address_addresserror);
			}
		}
		
	}
	@Override
	public void onFailure(String url, Exception exception) {
		GlobalUtil.showToastString(mContext, R.string.new_address_keep);
	}
}
