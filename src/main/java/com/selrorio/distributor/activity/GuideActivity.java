/*
 * Shows three onboarding pages in a ViewPager. A button on the last page records that onboarding
 * is done and opens the main screen. The pages are inflated once into a list, and the pager
 * adapter hands those same views out, so the adapter never creates views of its own.
 */
package com.selrorio.distributor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorio.distributor.R;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页。最后一页的开始按钮记下 first_pref/isFirstIn=false（SplashActivity 读取），
 * 然后进入主界面。
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Holds exactly three views after onCreate; the adapter reads its size and returns its items
	 * by position.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		views.add(inflater.inflate(R.layout.what_new_four, null));
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is enough
				// to match a view to its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});

		// size() - 1 is index 2, the what_new_four page; the start button exists only on that
		// page.
		views.get(views.size() - 1).findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
				editor.putBoolean("isFirstIn", false);
				// commit writes synchronously, so the flag is stored before this screen finishes
				// and the main screen starts.
				editor.commit();
				startActivity(new Intent(GuideActivity.this, MainAcitvity.class));
				finish();
			}
		});
	}
}
