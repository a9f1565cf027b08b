/*
 * Hosts login and registration as two tabs of a FragmentTabHost inside one activity. Tab tags are
 * the indexes "0" and "1", so the index passed to tiaozhuan follows the order of fragmentArray and
 * textArray. The fragments call back into toFinish and tiaozhuan to close the screen or to switch
 * tabs.
 */
package com.selrorio.distributor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.fragment.LoginFragment;
import com.selrorio.distributor.fragment.UserRegisterFragment;
import com.selrorio.distributor.selrorioApplication;

/**
 * 登录（标签 0，LoginFragment）和注册（标签 1，UserRegisterFragment）。
 */
public class LoginAndRegesterActivity extends BaseActivity {
	private FragmentTabHost mTabHost;
	/**
	 * fragmentArray and textArray are parallel: entry i of each builds tab i, so both must stay
	 * the same length.
	 */
	private Class<?>[] fragmentArray = {LoginFragment.class, UserRegisterFragment.class};
	private int[] textArray = {R.string.login, R.string.register_title};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_activity);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		initActionBar();

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; the tab fragments are placed in login_realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.login_realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			// Each tab gets its own freshly inflated indicator view, because one view cannot be
			// shared between two tabs.
			View view = LayoutInflater.from(this).inflate(R.layout.login_item_view, null);
			((TextView) view.findViewById(R.id.login_textview)).setText(textArray[i]);
			mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(view), fragmentArray[i], null);
		}
	}

	/**
	 * The shared action bar layout also holds search controls, which this screen hides.
	 */
	private void initActionBar() {
		findViewById(R.id.market_detail_search).setVisibility(View.GONE);
		findViewById(R.id.market_search).setVisibility(View.GONE);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.user_login);
		ImageView actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 登录成功后关闭。密码修改后的重新登录（MarketBrowser）已用 finishAll 关掉了主界面，
	 * 这时本界面是任务里唯一的一个，先重新打开主界面，免得应用直接退出。
	 */
	public void toFinish() {
		if (isTaskRoot()) {
			startActivity(new Intent(this, MainAcitvity.class));
		}
		finish();
	}

	/**
	 * 切换到第 index 个标签（注册成功后切回登录）。
	 */
	public void tiaozhuan(int index) {
		mTabHost.setCurrentTab(index);
	}
}
