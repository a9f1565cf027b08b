/*
 * Settings screen: it shows the app version and the size of the cache directory, and offers
 * feedback, a password change, an update check, cache clearing and logout. Feedback opens the
 * feedback screen for a signed-in user and the login screen otherwise. The update check POSTs the
 * installed versionCode and answers in getResult with either an update dialog or a toast. Logout
 * asks for confirmation, clears two preference files, broadcasts a login-state action and closes
 * the screen.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.MarketUpdateInfo;
import com.selrorio.distributor.bean.UserUpdateInfo;
import com.selrorio.distributor.model.UpdateDialog1;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;
import com.selrorio.distributor.selrorioApplication;

import java.io.File;

public class MySettingActivity extends BaseActivity implements HttpNetProvider.CallResult {
	private static final String TAG = "MySettingActivity";
	private HttpNetProvider httpNetProvider;
	private ImageView actionBack;
	private TextView actionBarText;
	private UpdateDialog dialog;
	private TextView mSearchText;
	private ImageView mSearchView;	
	private MarketUpdateInfo marketUpdateInfo;
	private ImageLoader imageLoader;
	private File cacheDir;
	private SharedPreferences mSharePreferences;
	/**
	 * Initialized when the instance is created, so it can be used before onCreate runs.
	 */
	Context mContext = this;
	private Button quitButton;
	private TextView cleanCachetext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		imageLoader = ImageLoader.getInstance();
		initActionBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView(){
		TextView code = (TextView) this.findViewById(R.id.code);
		// Shows the versionName from the package manager with a prefix, not the numeric
		// versionCode.
		code.setText(getVersionCode());
		
		RelativeLayout feedBack = (RelativeLayout) findViewById(R.id.my_setting_feedback);
		feedBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Users who are not signed in go to the login and register screen instead of
				// feedback.
				if(GlobalUtil.isLogin(mContext)){
					Intent intent = new Intent(MySettingActivity.this,ActivityFeedBack.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(MySettingActivity.this,LoginAndRegesterActivity.class);
					startActivity(intent);
				}
			}
		});
		
		RelativeLayout update = (RelativeLayout) findViewById(R.id.my_setting_updataapp);
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkUpdate();				
			}
		});
		
		RelativeLayout changePassward = (RelativeLayout) findViewById(R.id.my_setting_updatepwd);
		changePassward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this,ActivityChangePassword.class);
				startActivity(intent);
				
			}
		});
		
		cleanCachetext = (TextView) findViewById(R.id.my_setting_cleantext);
		cacheDir = StorageUtils.getCacheDirectory(mContext);
		// Measured once when the screen opens; the click handler below measures again after
		// clearing.
		double totalSize = getDirSize(cacheDir);
		cleanCachetext.setText(DoubleUtil.round(totalSize, 2)+" M");
		Log.i(TAG, cacheDir.getName()+":"+totalSize);
		
		RelativeLayout cleanCache = (RelativeLayout) findViewById(R.id.my_setting_clean);
		cleanCache.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 清除缓存
				imageLoader.clearDiscCache();
				// Clears the image loader's disk and memory caches, then measures cacheDir again
				// so the label shows the size after clearing.
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				double totalSize = getDirSize(cacheDir);
				cleanCachetext.setText(DoubleUtil.round(totalSize, 2)+" M");
				GlobalUtil.showToastString(MySettingActivity.this, R.string.clean);
			}
		});
		
		quitButton = (Button) findViewById(R.id.rl_quit);
		// INVISIBLE rather than GONE keeps the button's space in the layout when nobody is signed
		// in.
		if(GlobalUtil.isLogin(this)){
			quitButton.setVisibility(View.VISIBLE);
		}else{
			quitButton.setVisibility(View.INVISIBLE);
		}
		quitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
		
	}
	/**
	 * Looks up this package's own PackageInfo with no flags and returns its versionName after the
	 * prefix.
	 */
	private String getVersionCode(){
		PackageInfo info = null;
		PackageManager manager=getPackageManager();
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "版本："+info.versionName;
	}
	
	/**
	 * 取得文件夹大小
	 */
	public static double getDirSize(File file) {
		//判断文件是否存在
		if (file.exists()) {
			//如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				// Directories return the sum of their children's sizes, found by recursion.
				File[] children = file.listFiles();
				double size = 0;
				for (File f : children)
					size += getDirSize(f);
				return size;
			} else {//如果是文件则直接返回其大小,以“兆”为单位
				// Bytes are divided by 1024 twice to give megabytes, so a 3,145,728-byte file
				// counts as 3.0.
				double size = (double) file.length()/ 1024/1024;
				return size;
			}
		}else{
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			// A path that does not exist prints a message and adds 0.0 to the total.
			return 0.0;
		}
	}
	
	
	protected void initDialog() {
		dialog = new UpdateDialog(mContext,"确定退出当前账号", new UpdateDialog.LeaveMyDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.confirm :
					// commit() writes both cleared preference files synchronously, before the
					// broadcast tells other components about the change.
					mSharePreferences = getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor;
					editor = mSharePreferences.edit();
					editor.clear().commit();
					mSharePreferences = getSharedPreferences("locationInfo",
							Context.MODE_PRIVATE);
					editor = mSharePreferences.edit();
					editor.clear().commit();
					
					Intent intent = new Intent();
					// Broadcast after the preferences are cleared, so receivers that read the
					// login state see it signed out.
					intent.setAction("com.selrorio.market.loginok");
					sendBroadcast(intent);
					finish();
					dialog.dismiss();
					break;
				case R.id.cancel :
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
		// The dismiss listener is attached after show(); it calls dismiss again on the same
		// dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				dialog.dismiss();
			}
		});
	
	}
	private void checkUpdate() {
		UserUpdateInfo mUserUpdateInfo = new UserUpdateInfo();
		try {
			// Sends the installed numeric versionCode; the server's reply decides whether an
			// update is offered.
			mUserUpdateInfo.versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        httpNetProvider.HttpPost("/appManage/androidDistributorIsUpdate", mUserUpdateInfo,  MarketUpdateInfo.class, this);
	}
	
	private void initActionBar(){
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.my_setting);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/appManage/androidDistributorIsUpdate")) {
			marketUpdateInfo = (MarketUpdateInfo) result;
			// When an update is reported, the dialog gets the download URL from the reply;
			// otherwise a toast says the app is current.
			if(marketUpdateInfo.isUpdate){
				UpdateDialog1 dialog = new UpdateDialog1(mContext,marketUpdateInfo.url);
				dialog.show();
			}else{
				Toast.makeText(mContext, "已是最新版", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * A failed update check shows nothing to the user.
	 */
	@Override
	public void onFailure(String url, Exception exception) {
	}
}
