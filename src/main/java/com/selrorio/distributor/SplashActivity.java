/*
 * Shows the splash screen, asks the server whether a newer build exists, then routes to the guide
 * or main screen. onCreate starts push and calls checkUpdate, which posts the installed version
 * code. The reply lands in getResult or onFailure. Each outcome leads to init: directly when there
 * is no update or the call fails, or through the update dialog's dismiss listener. init posts a
 * delayed routing message to mHandler. Confirming the dialog enqueues the download, saves its id
 * under "downID" and starts UpdateServier, which later matches that id.
 */
package com.selrorio.distributor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.selrorio.distributor.activity.BaseActivity;
import com.selrorio.distributor.activity.GuideActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.MyCouponActivity;
import com.selrorio.distributor.bean.MarketUpdateInfo;
import com.selrorio.distributor.bean.UserUpdateInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;

import java.util.Hashtable;

public class SplashActivity extends BaseActivity implements HttpNetProvider.CallResult {
	private static final String TAG = "SplashActivity";
	// 延迟3秒
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private MarketUpdateInfo marketUpdateInfo;
	private static final int ACTION_NETWORK_ERROR = 0;
	private static final int ACTION_NEW_ACTIVITY = 1;
	protected static final int ACTION_MARKET_CHECKUPDATE = 2;

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	/**
	 * Preferences file read by init; its isFirstIn flag chooses between the guide and the home
	 * route.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private UpdateDialog dialog;

	private HttpNetProvider httpNetProvider;
	private Hashtable<Integer, Boolean> mIconStatusMap;
	BitmapDescriptor mCurrentMarker;
	private Handler mHandler;
	private DownloadManager manager;
	private String mStreetName;

	boolean isFirstIn = false;

	/**
	 * Taken from the launching intent; when true, goHome opens the coupon screen instead of the
	 * main one and passes the flag on.
	 */
	private boolean pushFlag = false;
	private Context mContext=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		JPushInterface.setDebugMode(true);
		JPushInterface.init(mContext);
		selrorioApplication.getInstance().addActivity(this);
		
		httpNetProvider = HttpNetProvider.getInstance();
		// pushReceiver sets this extra when a matching notification is opened, so a push launch
		// keeps its target through the splash.
		pushFlag = getIntent().getBooleanExtra("pushFlag", false);
		mTintManager.setStatusBarDarkMode(true, this);
		// init is reached from the update check's callbacks and posts to mHandler, so the handler
		// must exist before the request goes out.
		initHandler();
		checkUpdate();

	}

	public void init() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// false goes home, while true, including the missing-key default, goes to the guide; both
		// wait 3000 ms so the splash stays on screen.
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	private void checkUpdate() {
		// If the package lookup throws, the versionCode assignment is skipped and the request is
		// still sent.
		int versionCode = 0;
		UserUpdateInfo mUserUpdateInfo = new UserUpdateInfo();
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			mUserUpdateInfo.versionCode = versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The reply comes back through getResult with this same path, which is how it is
		// recognised there; a failed call goes to onFailure.
		httpNetProvider.HttpPost("/appManage/androidDistributorIsUpdate", mUserUpdateInfo, MarketUpdateInfo.class, this);
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the two routing codes and ACTION_NEW_ACTIVITY are acted on; any other code
				// is ignored.
				switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				// 去新手引导页
				case GO_GUIDE:
					goGuide();
					break;
				case ACTION_NEW_ACTIVITY:
					if (!dialog.isShowing()) {
						dialog.show();
					}
					finish();
					break;
				default:
					break;
				}
			}
		};

	}

	private boolean checkNetworkState() {
		boolean flag = false;
		ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			flag = false;
		} else {
			NetworkInfo nwInfo = connectMgr.getActiveNetworkInfo();
			if (nwInfo != null && nwInfo.isAvailable()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// 退出后不再跳转
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// 极光统计
		JPushInterface.onResume(mContext);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 极光统计
		JPushInterface.onPause(mContext);
		super.onPause();
	}

	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/appManage/androidDistributorIsUpdate")) {
			marketUpdateInfo = (MarketUpdateInfo) result;
			// When no update is offered, the dialog is skipped and routing starts at once through
			// init.
			if (marketUpdateInfo.isUpdate) {
				final String mDownloadUrl = marketUpdateInfo.url;
				dialog = new UpdateDialog(mContext, "检测到有新版本，是否更新？", new UpdateDialog.LeaveMyDialogListener() {
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.confirm:
							// UpdateServier registers the receiver that waits for the download
							// enqueued below and then opens the installer.
							Intent intent = new Intent(getApplicationContext(), UpdateServier.class);
							intent.putExtra("url", marketUpdateInfo.url);
							startService(intent);

							boolean result = true;
							try {

								// The file name is the text after the last slash, e.g.
								// ".../pkg/app.apk" gives "app.apk"; with no slash, -1 + 1 = 0
								// keeps the whole string. UpdateServier derives the same name from
								// the same url to find the file.
								final String path = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
								Log.v("", "path =" + path);
								manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
								// 创建request对象，设置下载的url
								DownloadManager.Request down = new DownloadManager.Request(Uri.parse(mDownloadUrl));
								// 设置允许下载的网络类型
								down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
								// 设置下载路径保存的路径
								down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path);
								long id = manager.enqueue(down);
								// 保存id
								SharedPreferences mSharePreferences = mContext.getSharedPreferences("downID", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = mSharePreferences.edit();
								// The saved id lets UpdateServier tell this download's completion
								// broadcast apart from other downloads.
								editor.putLong("downID", id);
								editor.commit();
							} catch (Exception e) {
								result = false;
							}
							if (result) {
								dialog.dismiss();
							} else {
								dialog.dismiss();
								GlobalUtil.showToastString(mContext, R.string.update_error);
							}
							break;

						case R.id.cancel:
							dialog.dismiss();
							break;
						default:
							break;
						}

					}
				});
				// Both buttons end in dismiss, so this listener lets routing continue whether the
				// user updates or not.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						init();
					}
				});
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else {
				init();
			}
		}

	}

	@Override
	public void onFailure(String url, Exception exception) {
		// A failed check is treated like "no update": the splash still routes on after the delay.
		init();

	}

	private void goHome() {
		Intent intent = new Intent();
		Log.d("xxxxx", pushFlag+"");
		if (pushFlag) {
			intent.setClass(SplashActivity.this, MyCouponActivity.class);
			intent.putExtra("pushFlag", pushFlag);
		} else {
			intent.setClass(SplashActivity.this, MainAcitvity.class);
		}
		startActivity(intent);
		finish();

	}

	/**
	 * 跳转到引导页
	 */
	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		// 这里要记得调用finish方法将SplashActivity销毁掉
		finish();
	}
}
