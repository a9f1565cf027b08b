/*
 * Lets the user choose the current location either from their saved addresses or from a device
 * location fix, and stores the choice through GlobalUtil before opening the main screen. When the
 * user is logged in, onResume posts a request for the address list, and getResult fills the
 * ListView through LocaleAddressAdapter; otherwise a login prompt replaces the list. Tapping an
 * address posts a selection. Its success reply stores that address and reloads the list with
 * isSelecter set, so the list reply then starts MainAcitvity. Tapping the current-location row
 * starts the location client, whose listener posts a deselection of the stored address, stores the
 * fix and opens MainAcitvity.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.SelectedValueBody;
import com.selrorio.distributor.bean.SelectedValueInfo;
import com.selrorio.distributor.bean.UserAddressListBody;
import com.selrorio.distributor.bean.UserAddressListInfo;
import com.selrorio.distributor.bean.UserAddresseList;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.List;

public class LocalePositioningActivity extends BaseActivity implements
		HttpNetProvider.CallResult {

	private ImageView localeFinishImageView;// 关闭界面按钮
	private TextView seachTextView;// 搜索按钮
	private ListView mListView;// 地址列表
	private TextView localeLoginTextView;// 登录按钮
	private HttpNetProvider httpNetProvider;
	private View footView;
	private LinearLayout layout_location_curLayout;// 当前位置按钮
	private String mStreetName;
	/**
	 * isSelecter marks that the next address-list reply should open the main screen. isItemsChick
	 * marks whether the next selection reply comes from a row tap (true) or from a location fix
	 * (false).
	 */
	private boolean isSelecter, isItemsChick;
	/**
	 * Set on a row tap and read when the selection reply arrives, so that the reply stores the row
	 * that was tapped.
	 */
	private UserAddresseList chosenAddress;// 点选的地址

	private LoadingDialog mProgressDialog;// 加载对话框

	/**
	 * Every finish, including the exit button, plays the close animation with no enter animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locale_positioning);
		mProgressDialog = new LoadingDialog(mContext);
		// Field initializers run at construction, so mContext and myListener are already set here
		// even though they are declared after this method.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes repeat every 1000 ms while the client is started, but the listener stops the
		// client on its first non-null fix.
		option.setScanSpan(1000);
		option.setAddrType("all");
		// The POI list is needed because the listener takes the first POI name as the street.
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(myListener);
		httpNetProvider = HttpNetProvider.getInstance();
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		// addActivity
		selrorioApplication.getInstance().addActivity(this);
		initView();
	}

	private String TAG = "LocalePositioningActivity";
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient locationClient = null;
	private Context mContext = this;

	@Override
	protected void onDestroy() {
		// Stops location requests if the screen closes while a fix is still pending.
		locationClient.stop();
		super.onDestroy();
	}

	private FrameLayout loaddingLayout;
	private FrameLayout noNet;

	@Override
	protected void onResume() {
		// This runs on every return to the screen. A login completed in another activity therefore
		// hides the login prompt and shows and loads the list.
		if (GlobalUtil.isLogin(mContext)) {
			loaddingLayout.setVisibility(View.VISIBLE);
			getAddressListInfo();
			localeLoginTextView.setVisibility(View.GONE);
			findViewById(R.id.locale_positioning_layout).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.locale_positioning_button).setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * 布局以及点击事件的初始化
	 */
	private void initView() {

		// Loading and no-network overlays, which getResult and onFailure hide again.
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		// 没有网络时的重试按钮
		Button noNetButton = (Button) findViewById(R.id.no_net_button);
		// Retry shows the loading overlay and reloads only for a logged-in user. The no-network
		// overlay is hidden only when a reply reaches getResult.
		noNetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户是否已经登录
				if (GlobalUtil.isLogin(mContext)) {
					loaddingLayout.setVisibility(View.VISIBLE);
					getAddressListInfo();
				}
			}
		});

		// Both flags start false, so no reply opens the main screen until a row is tapped.
		isItemsChick = false;
		isSelecter = false;
		seachTextView = (TextView) findViewById(R.id.locale_positioning_seach);
		seachTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocalePositioningActivity.this,
						AddressSeachActivity.class);
				startActivity(intent);
			}
		});

		localeFinishImageView = (ImageView) findViewById(R.id.locale_positioning_exit);
		localeFinishImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout layout = (LinearLayout) findViewById(R.id.locale_positioning_layout);
		mListView = (ListView) findViewById(R.id.locale_positioning_list);
		localeLoginTextView = (TextView) findViewById(R.id.locale_positioning_login);
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.locale_list_foot, null, false);
		Button button = (Button) footView
				.findViewById(R.id.locale_positioning_button);
		// The footer holds the button to the address manager. It is hidden below for a logged-out
		// user and shown again by onResume after login.
		mListView.addFooterView(footView);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocalePositioningActivity.this,
						AddressMangerActivity.class);
				startActivity(intent);
			}
		});

		// Sets only the initial visibility. onResume runs after onCreate and repeats the logged-in
		// branch, which also starts the list request.
		if (GlobalUtil.isLogin(this)) {
			Log.d(TAG, "true");
			localeLoginTextView.setVisibility(View.GONE);
			localeLoginTextView.setEnabled(false);
			layout.setVisibility(View.VISIBLE);
		} else {
			Log.d(TAG, "false");
			button.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			localeLoginTextView.setVisibility(View.VISIBLE);
			localeLoginTextView.setEnabled(true);
			localeLoginTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LocalePositioningActivity.this,
							LoginAndRegesterActivity.class);
					intent.putExtra("pushFlag", false);
					startActivity(intent);
				}
			});
		}

		layout_location_curLayout = (LinearLayout) findViewById(R.id.layout_location_cur);
		layout_location_curLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is made non-cancelable, so it stays until the listener dismisses it
				// on a fix.
				if (locationClient != null) {
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					locationClient.start();
				}
			}
		});
	}

	/** 获得地址列表 */
	private void getAddressListInfo() {
		// The list is requested for the stored user id. The reply reaches getResult under this
		// same path string, which is how it is told apart.
		UserAddressListBody userAddressListBody = new UserAddressListBody();
		userAddressListBody.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost(
				"/userAddress/getUserAddressListByUserId", userAddressListBody,
				UserAddressListInfo.class, this);
	}

	/**
	 * 设置地址的选中状态
	 * 
	 * @param selected
	 *            是否选中
	 * @param userAddressId
	 *            userAddressId
	 */
	public void setSelectedValue(boolean selected, long userAddressId) {
		// Posts the selected state of one address for the stored user. A row tap sends true for
		// that row, and a location fix sends false for the stored location id. The reply comes
		// back to getResult, which uses isItemsChick to decide how to handle it.
		SelectedValueBody selectedValueBody = new SelectedValueBody();
		selectedValueBody.setSelected(selected);
		selectedValueBody.setUserAddressId(userAddressId);
		selectedValueBody.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost(
				"/userAddress/setIsSelectedValue",
				selectedValueBody, SelectedValueInfo.class, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/userAddress/getUserAddressListByUserId")) {// 当前登录的用户，这个用户下的所有已选择地址
			UserAddressListInfo userAddressListInfo = (UserAddressListInfo) result;
			// Result code 0 replaces the list and -1 shows an error toast. Any other code leaves
			// the list as it was.
			if (userAddressListInfo.getResultCode() == 0) {
				List<UserAddresseList> userAddresseList = userAddressListInfo
						.getUserAddresseList();
				// An empty list removes the adapter, so no rows of deleted addresses stay shown.
				if (userAddresseList.size() > 0) {
					// A new adapter is built for each reply. Its getView also writes any row
					// flagged as selected into the stored location whenever that row is drawn.
					LocaleAddressAdapter adapter = new LocaleAddressAdapter(
							mContext, userAddresseList);
					mListView.setAdapter(adapter);
				} else {
					mListView.setAdapter(null);
				}
			} else if (userAddressListInfo.getResultCode() == -1) {
				GlobalUtil.showToastString(mContext,
						R.string.address_manger_error);
			}

			// 选定地址之后跳转到main界面
			if (isSelecter) {
				// Cleared first, so that a later list reload, such as one from onResume, does not
				// open the main screen again.
				isSelecter = false;
				Intent intent = new Intent(LocalePositioningActivity.this,
						MainAcitvity.class);
				startActivity(intent);
				selrorioApplication.getInstance().finishAll();
			}
		} else if (url.equals("/userAddress/setIsSelectedValue")) {
			SelectedValueInfo selectedValueInfo = (SelectedValueInfo) result;
			if (selectedValueInfo.getResultCode() == 0) {
				// Tap path: the server accepted the selection, so the tapped address is stored as
				// the location and the list is reloaded with isSelecter set. The list result then
				// opens the main screen.
				if (isItemsChick) {
					GlobalUtil.setLocationLat(mContext, chosenAddress.getLat() + "");
					GlobalUtil.setLocationLng(mContext, chosenAddress.getLng() + "");
					GlobalUtil.setLocationStreetName(mContext, chosenAddress.getStreet());
					GlobalUtil.setLocationId(mContext, chosenAddress.getUserAddressId());
					GlobalUtil.setLocationCity(mContext, chosenAddress.getCity());
					GlobalUtil.setLocationDistrict(mContext, chosenAddress.getDistrict());
					GlobalUtil.setLocationNickName(mContext, chosenAddress.getNickname());
					GlobalUtil.setLocationUserPhone(mContext, chosenAddress.getUserPhone());
					GlobalUtil.setLocationProvince(mContext, chosenAddress.getProvince());
					GlobalUtil.setLocationUserAddress(mContext, chosenAddress.getUserAddress());
					GlobalUtil.setLocationSex(mContext, chosenAddress.getSex() + "");
					GlobalUtil.setLocationType(mContext, "1");
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					getAddressListInfo();
					isSelecter = true;
				} else {
					// Location-fix path: the deselection was accepted, and the whole defaultInfo
					// preference file is cleared.
					SharedPreferences mSharePreferences = getSharedPreferences(
							"defaultInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharePreferences.edit();
					editor.clear().commit();
				}

			} else {
				// A non-zero code on either path only shows a toast. Nothing is stored and no
				// screen opens.
				GlobalUtil.showToastString(mContext,
						R.string.address_manger_selectererror);
			}
		}

		// Runs after both paths and after any other url, so the dialog and both overlays close for
		// every reply.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		if (noNet != null) {
			noNet.setVisibility(View.GONE);
		}

	}

	@Override
	public void onFailure(String url, Exception error) {
		// On failure the dialog and loading overlay are hidden for any path. The no-network
		// overlay appears only when GlobalUtil reports no network, so other failures leave the
		// list as it was.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}

		// 没有网络时显示无网络提示
		if (noNet != null) {
			if (!GlobalUtil.checkNetworkState(mContext)) {
				noNet.setVisibility(View.VISIBLE);
			}
		}
	}

	// 自定义listView适配器
	public class LocaleAddressAdapter extends BaseAdapter {

		/**
		 * Holds the reply's list as given. Rows map one to one by position, and getItemId returns
		 * the position itself.
		 */
		List<UserAddresseList> mList;

		Context mContext;

		public LocaleAddressAdapter(Context context,
				List<UserAddresseList> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The four views are inflated and cached only for a fresh row. Recycled rows reuse the
			// ViewHolder kept in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.locale_positioning_item, null, false);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.locale_positioning_item_sex);
				viewHolder.nickNameTextView = (TextView) convertView
						.findViewById(R.id.locale_positioning_item_nickname);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.locale_positioning_item_phone);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.locale_positioning_item_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final UserAddresseList data = mList.get(position);
			// Drawing a selected row stores it as the current location with type 1, the same
			// fields the tap path stores in getResult.
			if (data.isSelected()) {
				GlobalUtil.setLocationLat(mContext,
						data.getLat() + "");
				GlobalUtil.setLocationLng(mContext,
						data.getLng() + "");
				GlobalUtil.setLocationStreetName(mContext, data.getStreet());
				GlobalUtil.setLocationId(mContext, data.getUserAddressId());
				GlobalUtil.setLocationCity(mContext, data.getCity());
				GlobalUtil.setLocationDistrict(mContext, data.getDistrict());

				// 保存地址对象的其余信息
				GlobalUtil.setLocationNickName(mContext, data.getNickname());
				GlobalUtil
						.setLocationUserPhone(mContext, data.getUserPhone());
				GlobalUtil.setLocationProvince(mContext, data.getProvince());
				GlobalUtil.setLocationUserAddress(mContext,
						data.getUserAddress());
				GlobalUtil.setLocationSex(mContext, data.getSex() + "");
				GlobalUtil.setLocationType(mContext, "1");
			}

			// Sex 0 picks the man icon, and any other value picks the woman icon.
			if (data.getSex() == 0) {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.ic_man_114);
			} else {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.ic_woman_114);
			}

			viewHolder.nickNameTextView.setText(data.getNickname());
			viewHolder.phone.setText(data.getUserPhone());
			// The address line joins city, district, street and detail with no separators.
			viewHolder.address.setText(data.getCity() + data.getDistrict()
					+ data.getStreet() + data.getUserAddress());

			// The listener is reset on every bind, so a recycled row always selects the address it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isItemsChick = true;
					chosenAddress = data;
					setSelectedValue(true, data.getUserAddressId());
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView nickNameTextView;
			TextView phone;
			TextView address;
		}
	}

	/** 定位请求的监听 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, which leaves the dialog showing and the client running.
			if (location != null) {
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// The id is read before the new fix is stored, so the deselection targets the
				// previously chosen address. Setting isItemsChick to false makes the reply clear
				// defaultInfo instead of storing a row.
				long userAddressId = GlobalUtil.getLocationId(mContext);
				isItemsChick = false;
				setSelectedValue(false, userAddressId);
				GlobalUtil.setLocationLat(mContext,
						String.valueOf(location.getLatitude()));
				GlobalUtil.setLocationLng(mContext,
						String.valueOf(location.getLongitude()));
				GlobalUtil.setLocationCity(mContext,
						location.getAddress().city);
				GlobalUtil.setLocationDistrict(mContext,
						location.getAddress().district);
				GlobalUtil
						.setLocationProvince(mContext, location.getProvince());
				// Type 0 marks a device fix, in contrast to type 1 for a saved address.
				GlobalUtil.setLocationType(mContext, "0");
				Intent intent = new Intent(LocalePositioningActivity.this,
						MainAcitvity.class);
				List<Poi> list = location.getPoiList();
				// When there is a first POI, its name serves as the street for both the intent
				// extra and the stored street name. With an empty list, the previously stored
				// street name stays.
				if (list.size() > 0) {
					intent.putExtra("street", list.get(0).getName());
					GlobalUtil.setLocationStreetName(mContext,
							list.get(0).getName());
				}
				// The main screen opens right away without waiting for the deselection reply, and
				// finishAll is then called on the application instance.
				startActivity(intent);
				selrorioApplication.getInstance().finishAll();
			}
		}
	}
}
