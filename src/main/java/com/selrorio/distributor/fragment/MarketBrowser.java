/*
 * Shows the stores near the user in a pull-to-refresh list, with a header that holds an activity
 * slideshow and a rotating flash-sale card with a countdown. onActivityCreated either uses the
 * saved location to request page 1 of stores, or starts the location client, whose listener saves
 * the fix and then requests stores and flash-sale items. Every server reply arrives in the single
 * callResult, which branches on the request URL; a store page triggers the ad-list request, and a
 * flash-sale reply starts MyCount. MyCount rotates products and reloads when it runs out. Paging
 * state (nowPage, isEnd), mLatitude, seckillProducts, secKillIndex and mc are shared by these
 * paths.
 */
package com.selrorio.distributor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LocalePositioningActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.SearchDistributorLocal;
import com.selrorio.distributor.activity.SecKillListActivity;
import com.selrorio.distributor.adapter.MarketListAdapter;
import com.selrorio.distributor.bean.ActivityGetBody;
import com.selrorio.distributor.bean.ActivityGetInfo;
import com.selrorio.distributor.bean.PaginationStoreListInfo;
import com.selrorio.distributor.bean.PostUserLocationInfo;
import com.selrorio.distributor.bean.SeckillCarouselBody;
import com.selrorio.distributor.bean.SeckillCarouselInfo;
import com.selrorio.distributor.bean.SeckillProduct;
import com.selrorio.distributor.bean.StoreInfo;
import com.selrorio.distributor.bean.UserInfo;
import com.selrorio.distributor.bean.UserLoginInfo;
import com.selrorio.distributor.model.Latitude;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.ChangePwdDialog;
import com.selrorio.distributor.view.SlideShowView;
import com.selrorio.distributor.selrorioApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MarketBrowser extends Fragment {
    private View view;
    private FrameLayout notNet;
    private FrameLayout loaddingLayout;
    private HttpNetProvider serviceProvider;
    private PullToRefreshListView mListView;
    private TextView mTitleSpineer;
    private MarketListAdapter mMarketListAdapter;

    // 限时秒杀
    private LinearLayout shopLayout;
    private ImageView shopPic;
    private TextView shopName;
    private TextView shopPrice;
    private TextView shopOldPrice;
    private TextView shopMinute;
    private TextView shopSecond;
    private View viewHead;
    /**
     * The one running countdown; every path that creates a new one cancels the old one first, so
     * two timers never drive the same header views.
     */
    private MyCount mc;
    /**
     * Index of the next flash-sale product to show. It is reset to 0 on each reload and when a
     * tick finds it past the end of the list.
     */
    private int secKillIndex = 0;
    private ImageloadrProvider imageloadrProvider;
    private List<SeckillProduct> seckillProducts;
    private FrameLayout slideShow;
    private TextView hdong;
    private TextView nohdong;

    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Static, yet replaced by a new empty list in every constructor, so creating another instance
     * discards what the previous one held.
     */
    public static List<Latitude> storeLatitude;
    private PaginationStoreListInfo mPaginationStoreListInfo = null;
    private ArrayList<StoreInfo> storelist;
    private String mStreetName;
    private AbsListView.OnScrollListener mScrollListener;

	private String TAG="MarketBrowser";

	private LocationClient locationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean bBusy = false;

	public MarketBrowser() {
		// Runs for every new instance, including one the system recreates.
		storeLatitude = new ArrayList<Latitude>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_market_browser, null);
		notNet = (FrameLayout) view.findViewById(R.id.not_net);
		loaddingLayout = (FrameLayout) view.findViewById(R.id.loadding);
		serviceProvider = HttpNetProvider.getInstance();
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG,"onactivitycreated");
		// From KITKAT on, the spacer view is sized to the status bar height so the title sits
		// below a translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//给渲染状态栏
			View viewstar = getActivity().findViewById(R.id.market_browser_view);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewstar.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = getStatusBarHeight();// 控件的高设成状态栏高度
			viewstar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		}
		mLatitude = new Latitude();
		// The saved coordinates are stored as strings and parsed here; a 0 in either one counts as
		// no saved location in the check below.
		mLatitude.lat = Float.valueOf(GlobalUtil.getLocationLat(getActivity()));
		mLatitude.lng = Float.valueOf(GlobalUtil.getLocationLng(getActivity()));
		mStreetName = GlobalUtil.getLocationStreetName(getActivity());
		//有就刷新
		if (mLatitude.lat != 0 && mLatitude.lng != 0 && mStreetName != "0") {
			// Resetting to page 1 makes the store reply replace the adapter's list instead of
			// appending to it.
			nowPage = 1;
			isEnd = false;
			if (getActivity().getIntent() != null) {
				mLatitude.lat = Float.valueOf(GlobalUtil.getLocationLat(getActivity()));
				mLatitude.lng = Float.valueOf(GlobalUtil.getLocationLng(getActivity()));
				// A street passed in the launching intent only overrides the title text; the
				// request still uses the stored coordinates.
				String street = getActivity().getIntent().getStringExtra(
						"street");
				if (street != null) {
					mTitleSpineer.setText(street);
				} else {
					mTitleSpineer.setText(mStreetName);
				}
				Log.d(TAG,"onresume");
				loaddingLayout.setVisibility(View.VISIBLE);
				PostUserLocalInfo();
			}
		} else {
			//没有就重新获取
			locationClient = new LocationClient(getActivity());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for periodic updates every 1000 ms, but the listener stops the client after the
			// first non-null fix.
			option.setScanSpan(1000);
			option.setAddrType("all");
			option.setIsNeedLocationPoiList(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(myListener); // 注册监听函数
			locationClient.start();
			Log.d(TAG,"start");
		}

		//判断是否需要修改密码
		if (GlobalUtil.isLogin(getActivity())) {
			// Logs in again in the background with the stored credentials; a "-1" reply means the
			// password changed elsewhere.
			isChangePwd();
		}

	}

	private void isChangePwd() {
		SharedPreferences preference = getActivity().getSharedPreferences(
				"userInfo",
				Context.MODE_PRIVATE);
		UserLoginInfo userLoginInfo = new UserLoginInfo();

		userLoginInfo.userPhone = preference.getString("userPhone", "");
		userLoginInfo.passWord = preference.getString("passWord", "");
		// The reply comes back through callResult under "/user/userLogin", where only a resultCode
		// of "-1" leads to the forced re-login dialog.
		userLoginInfo.loginType = String.valueOf(LoginFragment.TYPE_LOGIN_USERNAME);
		serviceProvider.HttpPost("/user/userLogin", userLoginInfo,
				UserInfo.class, callResult);
	}

	private int getStatusBarHeight() {
		//获取status_bar_height资源的ID
		int statusBarHeight =0;
		// Reads the internal status_bar_height dimension by reflection. On any failure it falls
		// back to the top of the window's visible display frame.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(o);
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			Rect rectangle= new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight= rectangle.top;
		}
		return statusBarHeight;

	}

	@Override
	public void onResume() {
		// The lifecycle calls onActivityCreated before onResume, so mLatitude is already set here.
		// The flash-sale list is fetched again on every resume while a location is known.
		super.onResume();
		//获取秒杀列表
		if (mLatitude.lat != 0 && mLatitude.lng != 0 && mStreetName != "0") {

			initSecKill();
		}

	}

	/**
	 * 初始化秒杀商品
	 */
	private void initSecKill() {
		// Cancelled before the list is cleared, because onTick reads seckillProducts and would
		// otherwise run against null.
		if (mc != null) {
			mc.cancel();
		}
		if (seckillProducts != null) {
			seckillProducts = null;
		}
		secKillIndex = 0;
		SeckillCarouselBody body = new SeckillCarouselBody();
		// Asks for up to 5 products around the stored coordinates rather than mLatitude; both are
		// the same values after the location listener has saved a fix.
		body.setCount(5);
		body.setLat(GlobalUtil.getLocationLat(getActivity()));
		body.setLng(GlobalUtil.getLocationLng(getActivity()));
		serviceProvider.HttpPost("/seckillProduct/getSeckillCarouselAPI", body, SeckillCarouselInfo.class, callResult);
	}

	@Override
	public void onDestroy() {
		// Stops the timer and the location client so neither calls back into a destroyed fragment.
		if (mc != null) {
			mc.cancel();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	private void initView() {
		imageloadrProvider = ImageloadrProvider.getInstance();
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.market_brower_listview);
		// Pull-down does nothing. Pull-up requests page nowPage until isEnd is set; after the last
		// page it only sleeps 500 ms in the background and then ends the refresh indicator, so no
		// request is sent.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			// 上拉刷新事件
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!isEnd) {
					PostUserLocalInfo();
				} else {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {

							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
							return null;
						}

						protected void onPostExecute(Void result) {
							mListView.onRefreshComplete();
						}

					}.execute();
				}

			}

		});

		// The header carries the slideshow, the flash-sale card and the two empty-state texts; it
		// is added to the inner ListView before the adapter is set.
		viewHead = LayoutInflater.from(getActivity()).inflate(
				R.layout.market_browser_head, null, false);
		slideShow = (FrameLayout) viewHead.findViewById(R.id.slideshowView);

		shopLayout = (LinearLayout) viewHead
				.findViewById(R.id.market_browser_head_layout);
		shopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SecKillListActivity.class);
				getActivity().startActivity(intent);
			}
		});
		shopName = (TextView) viewHead
				.findViewById(R.id.market_browser_head_shopname);
		shopPrice = (TextView) viewHead
				.findViewById(R.id.market_browser_head_price);
		shopOldPrice = (TextView) viewHead
				.findViewById(R.id.market_browser_head_oldprice);
		// setFlags replaces the paint's flags, so anti-aliasing is passed again together with the
		// strike-through.
		shopOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG); // 加删除线
		shopMinute = (TextView) viewHead
				.findViewById(R.id.market_browser_head_minute);
		shopSecond = (TextView) viewHead
				.findViewById(R.id.market_browser_head_second);
		shopPic = (ImageView) viewHead
				.findViewById(R.id.market_browser_head_shoppic);

		hdong = (TextView) viewHead.findViewById(R.id.nostore);
		nohdong = (TextView) viewHead.findViewById(R.id.nostore_nohd);

		mListView.getRefreshableView().addHeaderView(viewHead);

		mMarketListAdapter = new MarketListAdapter(getActivity());
		mListView.setAdapter(mMarketListAdapter);
		mListView.setOnScrollListener(mScrollListener);
		mTitleSpineer = (TextView) view.findViewById(R.id.title_spineer);
		// On a first creation mStreetName is still null here, because onActivityCreated assigns it
		// later; the title is then filled by onActivityCreated or by the location listener.
		if (mStreetName != null && !mStreetName.equals("0")) {
			mTitleSpineer.setText(mStreetName);
		}

		mTitleSpineer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						LocalePositioningActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
		});
		// 商家搜索
		LinearLayout search = (LinearLayout) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SearchDistributorLocal.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Next page to request; it starts at 1 and is incremented after each store reply.
	 */
	private int nowPage = 1;
	private Latitude mLatitude = new Latitude();
	private boolean isEnd = false;
	/**
	 * Single callback for the store, ad, flash-sale and login requests; it branches on the URL
	 * string, which must match the one each request was sent with.
	 */
	HttpNetProvider.CallResult callResult = new HttpNetProvider.CallResult() {
		@Override
		public void onFailure(String url, Exception exception) {
			// The loading overlay is always hidden. The no-network panel appears only when the
			// device has no connection, and its retry button restarts the location client if one
			// exists and re-requests the current page.
			loaddingLayout.setVisibility(View.GONE);
			if (!GlobalUtil.checkNetworkState(getActivity())) {
				notNet.setVisibility(View.VISIBLE);
				Button button = (Button) view.findViewById(R.id.no_net_button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (locationClient != null)
							locationClient.start();
						loaddingLayout.setVisibility(View.VISIBLE);
						PostUserLocalInfo();
					}
				});
			}
		}

		@Override
		public <T extends Object> void getResult(String url, T result) {
			if (url.equals("/store/getStoreListForPaginationByLngAndLatAndDistance")) {
				PaginationStoreListInfo paginationStoreListInfo = (PaginationStoreListInfo) result;
				mPaginationStoreListInfo = paginationStoreListInfo;
				// The ad list is requested after every store page, including pull-up pages. The ad
				// handler reads mPaginationStoreListInfo.storelist to choose an empty-state text,
				// so that field is assigned first.
				initActivityGet();
				nowPage++;
				//判断是不是最后一页
				if (mPaginationStoreListInfo.nowPage * mPaginationStoreListInfo.pageCount >= mPaginationStoreListInfo.totalCount) {
                    isEnd = true;
                }
				if (paginationStoreListInfo != null) {

					storelist = paginationStoreListInfo.storelist;
					// Page 1 replaces the adapter's list, also when it is empty, and later pages
					// append to it.
					if (paginationStoreListInfo.nowPage == 1) {
						if (mMarketListAdapter != null) {
							mMarketListAdapter.setStoreLists(storelist);
						}
					} else {
						mMarketListAdapter.addStoreLists(storelist);
					}
					if (mMarketListAdapter != null) {
                        mMarketListAdapter.notifyDataSetChanged();
                    }
				}
				// Ends the pull indicator for both the initial load and pull-up loads.
				mListView.onRefreshComplete();
				mListView.setVisibility(View.VISIBLE);
			}
			// getActivityForAdList
			else if (url.equals("/activity/getActivityForAdList")) {
				ActivityGetInfo activityGetInfo = (ActivityGetInfo) result;
				// Both texts are cleared first. hdong appears when there are ads but no stores,
				// nohdong when there are neither. A nonzero resultCode hides the slideshow and
				// leaves both texts hidden.
				hdong.setVisibility(View.GONE);
				nohdong.setVisibility(View.GONE);
				if (activityGetInfo.resultCode == 0) {
					slideShow.setVisibility(View.VISIBLE);
					if (activityGetInfo.activityList.size() > 0) {
						((SlideShowView) slideShow).setScrollImage(activityGetInfo.activityList);
						if (mPaginationStoreListInfo.storelist.size() == 0) {
							hdong.setVisibility(View.VISIBLE);
						}
					} else {
						slideShow.setVisibility(View.GONE);
						if (mPaginationStoreListInfo.storelist.size() == 0) {
							nohdong.setVisibility(View.VISIBLE);
						}
					}
				} else {
					slideShow.setVisibility(View.GONE);
				}

			}
			// 限时秒杀
			else if (url.equals("/seckillProduct/getSeckillCarouselAPI")) {
				SeckillCarouselInfo info = (SeckillCarouselInfo) result;
				if (info.getResultCode() == 0) {
					// The first product is shown at once; the timer then rotates through the rest.
					seckillProducts = info.getSeckillProducts();
					if (seckillProducts.size() > 0) {
						shopLayout.setVisibility(View.VISIBLE);
						secKillIndex = 0;
						shopName.setText(seckillProducts.get(secKillIndex)
								.getName());
						shopPrice.setText("￥"
								+ seckillProducts.get(secKillIndex).getPrice());
						shopOldPrice.setText("￥"
								+ seckillProducts.get(secKillIndex)
										.getOldPrice());
						if (seckillProducts.get(secKillIndex).getPictures() != null
								&& seckillProducts.get(secKillIndex)
										.getPictures().size() > 0) {
							imageloadrProvider.disPlayStore(seckillProducts
									.get(secKillIndex).getPictures().get(0)
									.getPicPath(), shopPic);
						}else{
                            imageloadrProvider.disPlayStore("http://",
                                    shopPic);
                        }

						// The server time is split on the space and then on the colons, taking the
						// minute and second fields. Example: 14:25:40 gives (60-25-1)*60 + (60-40)
						// = 2060 s, the time left until 15:00:00; at an exact hour the result is
						// 3600.
						String time = info.getNow();
						String[] times = time.split(" ");
						String times1[] = times[1].split(":");
						long minutenew = Integer.parseInt(times1[1]);
						long secondnew = Long.parseLong(times1[2]);

						// 距离下一个整点的剩余秒数
						long time2 = (60 - minutenew - 1) * 60 + (60- secondnew);
						if (mc != null) {
							mc.cancel();
						}
									// Ticks once per second; when it finishes at the hour
									// boundary, onFinish loads the list again.
									mc = new MyCount(time2 * 1000, 1000);

						mc.start();

					} else {
						shopLayout.setVisibility(View.GONE);
					}
				} else {
					GlobalUtil.showToastString(getActivity(),
							R.string.get_seckill_error);
				}
			}else if (url.equals("/user/userLogin")) {
				UserInfo userInfo = (UserInfo) result;
				// Login codes are strings, and "0" is success. Codes other than "0" and "-1" are
				// ignored.
				if (!userInfo.resultCode.equals("0")) {
					if (userInfo.resultCode.equals("-1")) {
						// The dialog cannot be cancelled. Its button opens the login screen and
						// then finishes every activity the application tracks.
						ChangePwdDialog dialog = new ChangePwdDialog(getActivity(), "检测到密码已更改，请重新登录！", new ChangePwdDialog.PwdDialogListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(getActivity(), LoginAndRegesterActivity.class);
								startActivity(intent);
								selrorioApplication.getInstance().finishAll();
							}
						});
						dialog.setCancelable(false);
						dialog.show();
					}
				}
			}
			// Runs after every reply, including URLs that match no branch, so a finished request
			// always clears both overlays.
			loaddingLayout.setVisibility(View.GONE);
			notNet.setVisibility(View.GONE);

		}
	};

	/**
	 * 秒杀倒计时定时器
	 */
	class MyCount extends CountDownTimer {
		/**
		 * millisInFuture is the time until the next hour, computed in callResult;
		 * countDownInterval is 1000 ms.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Loads the list for the new hour. That cancels this timer and starts a new one from
			// the server's time.
			initSecKill();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down. A product changes only on multiples of 5.
			int secondOld = (int) (millisUntilFinished / 1000);
			// Once the index has passed the last product, that tick only resets it. Example with
			// three products: 2060, 2055 and 2050 show products 0, 1 and 2; the next tick resets
			// the index, and 2045 shows product 0 again.
			if (secKillIndex < seckillProducts.size()) {
				if (secondOld % 5 == 0) {
					// 切换秒杀商品
					shopName.setText(seckillProducts.get(secKillIndex)
							.getName());
					shopPrice.setText("￥"
							+ seckillProducts.get(secKillIndex).getPrice());
					shopOldPrice.setText("￥"
							+ seckillProducts.get(secKillIndex)
									.getOldPrice());
					if (seckillProducts.get(secKillIndex).getPictures() != null
							&& seckillProducts.get(secKillIndex)
							.getPictures().size() > 0) {
						imageloadrProvider.disPlayStore(seckillProducts
								.get(secKillIndex).getPictures().get(0)
								.getPicPath(), shopPic);
					}else{
                        imageloadrProvider.disPlayStore("http://",
                               shopPic);
                    }
					secKillIndex++;
				}
			} else {
				secKillIndex = 0;
			}
			// Example: 2060 s shows 34:20. At 3600 s the minute value is 60, which the check below
			// shows as 00.
			int second = secondOld % 60;
			int minute = secondOld / 60;
			// 设置分
			if (minute < 10) {
				shopMinute.setText("0" + minute);
			} else {
				shopMinute.setText("" + minute);
			}
			// At a full hour the display reads 00:00 rather than 60:00.
			if (minute == 60) {
				shopMinute.setText("00");
			}

			if (second < 10) {
				shopSecond.setText("0" + second);
			} else {
				shopSecond.setText(second + "");
			}
		}
	}

	/*
	 * 获取该用户周围商家
	 */
	private void PostUserLocalInfo() {
		// Requests page nowPage of stores within distance 2 of mLatitude, 10 per page, with an
		// empty name filter. pageCount 10 is what the last-page check in callResult multiplies by.
		PostUserLocationInfo postUserLocationInfo = new PostUserLocationInfo();
		postUserLocationInfo.distance = 2;
		postUserLocationInfo.lat = mLatitude.lat;
		postUserLocationInfo.lng = mLatitude.lng;
		postUserLocationInfo.name = "";
		postUserLocationInfo.nowPage = nowPage;
		postUserLocationInfo.pageCount = 10;
		serviceProvider.HttpPost("/store/getStoreListForPaginationByLngAndLatAndDistance",
				postUserLocationInfo, PaginationStoreListInfo.class,
				callResult);
	}

	/*
	 * 获取该区域活动图片
	 */
	private void initActivityGet() {
		// The body is sent empty; the reply is handled by the "/activity/getActivityForAdList"
		// branch of callResult.
		ActivityGetBody activityGet = new ActivityGetBody();
		serviceProvider.HttpPost("/activity/getActivityForAdList", activityGet,
				ActivityGetInfo.class, callResult);
	}

	/**
	 * 手机定位服务监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored and the client keeps running; the first non-null fix stops
			// it.
			if (location != null) {
				if (locationClient.isStarted()) {
					locationClient.stop();
				}

				GlobalUtil.setLocationLat(getActivity(),
						location.getLatitude() + "");
				GlobalUtil.setLocationLng(getActivity(),
						location.getLongitude() + "");
				GlobalUtil.setLocationCity(getActivity(), location.getAddress().city);
				GlobalUtil.setLocationDistrict(getActivity(), location.getAddress().district);
				GlobalUtil.setLocationProvince(getActivity(),
						location.getProvince());
				GlobalUtil.setLocationType(getActivity(), "0");
				List<Poi> list = location.getPoiList();
				// The street name is replaced only when the POI list has entries; otherwise the
				// previously stored name stays.
				if (list != null) {
					if (list.size() > 0) {
						GlobalUtil.setLocationStreetName(getActivity(),
								list.get(0).getName());

					}
				}
				// Coordinates are read back from storage rather than taken from location, so this
				// list request uses the same values that onResume and initSecKill read.
				mLatitude = new Latitude();
				mLatitude.lat = Float.valueOf(GlobalUtil
						.getLocationLat(getActivity()));
				mLatitude.lng = Float.valueOf(GlobalUtil
						.getLocationLng(getActivity()));
				mStreetName = GlobalUtil.getLocationStreetName(getActivity());
				mTitleSpineer.setText(mStreetName.trim());
				Log.d(TAG,"locationlistion");
				// Paging is reset so the new location's first page replaces the list. The
				// flash-sale list is reloaded for the same location.
				nowPage = 1;
				isEnd = false;
				loaddingLayout.setVisibility(View.VISIBLE);
				PostUserLocalInfo();
				initSecKill();
			}

		}

	}

}
