/*
 * Sets up the four bottom tabs, picks the starting tab from the launch intent, and listens for the
 * Constant.LOGIN_OK broadcast while alive. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it follows the activity's lifetime exactly. Tab indexes 0 to 3 follow
 * fragmentArray, and other screens rely on them: for example, 2 opens the orders tab.
 */
package com.selrorio.distributor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.fragment.MarketBrowser;
import com.selrorio.distributor.fragment.MyFragment;
import com.selrorio.distributor.fragment.OrderFragment;
import com.selrorio.distributor.fragment.ShopCarFragment;
import com.selrorio.distributor.selrorioApplication;
import com.selrorio.distributor.utils.Constant;

/**
 * 主界面：底部四个标签（商家、购物车、订单、我的）。FragmentTabHost 切换时会 detach 上一个标签，
 * 所以窗口里只挂着当前标签的视图（各 Fragment 用 getActivity().findViewById 查找共用 id）。
 * int extra "CurrentTab" 指定启动时的标签。
 */
public class MainAcitvity extends BaseActivity {
	private FragmentTabHost mTabHost;
	/**
	 * fragmentArray, imageArray and textArray are parallel by index; textArray entries also serve
	 * as tab tags, so they must stay unique.
	 */
	private Class<?>[] fragmentArray = {MarketBrowser.class, ShopCarFragment.class, OrderFragment.class, MyFragment.class};
	private int[] imageArray = {R.drawable.tab_home_btn, R.drawable.tab_square_btn, R.drawable.tab_message_btn, R.drawable.tab_selfinfo_btn};
	private String[] textArray = {"首页", "购物车", "订单", "我的"};

	/**
	 * 登录或退出后，若当前是购物车或订单标签，重建它的视图，按新的登录状态重新显示
	 * （两者的未登录遮罩只在视图创建时设置）。
	 */
	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
			// Indexes 1 and 2 are ShopCarFragment and OrderFragment in fragmentArray.
			int tab = mTabHost.getCurrentTab();
			if (fragment != null && (tab == 1 || tab == 2)) {
				// Detaching and reattaching the same fragment rebuilds its view without recreating
				// the fragment; commitAllowingStateLoss lets this run even if the broadcast
				// arrives after state was saved.
				getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mian_activity);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(textArray[i]).setIndicator(getTabItemView(i)), fragmentArray[i], null);
		}
		// A missing extra falls back to tab 0, the first tab.
		mTabHost.setCurrentTab(getIntent().getIntExtra("CurrentTab", 0));
		registerReceiver(mLoginReceiver, new IntentFilter(Constant.LOGIN_OK));
	}

	/**
	 * Builds the icon-plus-label indicator for tab index from the two parallel arrays.
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(imageArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(textArray[index]);
		return view;
	}

	/**
	 * 回到首页（商家）标签。
	 */
	public void toMian() {
		mTabHost.setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(mLoginReceiver);
		super.onDestroy();
	}
}
