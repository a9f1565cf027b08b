/*
 * Shows a flash-sale product list whose header carries a banner image and a minute/second
 * countdown to the end of the current hour on the server's clock. Every onResume, and every time
 * the countdown finishes, getSeckillProductList cancels any running timer, shows the loading
 * overlay and posts a request. getResult fills the list, then starts a fresh MyCount timer from
 * the server's reported time. The activity keeps the single timer in mc, so there is never more
 * than one live countdown.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.SeckillListAdapter;
import com.selrorio.distributor.bean.SeckillProductBody;
import com.selrorio.distributor.bean.SeckillProductListInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

/**
 * 闪购列表页面
 *
 */
public class SecKillListActivity extends BaseActivity implements HttpNetProvider.CallResult {

	private Context mContext;
	private ImageView mSearchView;
	private TextView mSearchText;
	private TextView actionBarText;
	private ImageView actionBack;
	private ListView mListView;
	private SeckillListAdapter adapter;
	private FrameLayout loadding;
	private ImageloadrProvider imageloadrProvider;
	private HttpNetProvider httpNetProvider;
	private ImageView topView;
	private TextView shopMinute;
	private TextView shopSecond;
	/**
	 * The only running countdown; replaced on each successful response and cancelled before each
	 * new request.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_kill);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		mContext = this;
		imageloadrProvider = ImageloadrProvider.getInstance();
		httpNetProvider = HttpNetProvider.getInstance();
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		// Refetches on every return to the screen, so the list and countdown track the server time
		// again.
		getSeckillProductList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onFinish from starting a network request after the activity is
		// gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	// 获取闪购商品列表
	private void getSeckillProductList() {
		// Cancels the old timer so repeated calls never leave two timers ticking or refetching.
		if (mc != null) {
			mc.cancel();
		}
		loadding.setVisibility(View.VISIBLE);
		SeckillProductBody body = new SeckillProductBody();
		body.setLat(GlobalUtil.getLocationLat(mContext));
		body.setLng(GlobalUtil.getLocationLng(mContext));
		body.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost(
				"/seckillProduct/getSeckillProductListAPI", body,
				SeckillProductListInfo.class, SecKillListActivity.this);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.sec_kill_listview);
		View mListViewHead = LayoutInflater.from(mContext).inflate(
				R.layout.sec_kill_list_head, null, false);
		// The header is added here, before getResult ever calls setAdapter; on older Android
		// versions addHeaderView fails once an adapter is set.
		mListView.addHeaderView(mListViewHead);
		loadding = (FrameLayout) findViewById(R.id.loadding);
		topView = (ImageView) mListViewHead.findViewById(R.id.sec_kill_top);
		shopMinute = (TextView) mListViewHead
				.findViewById(R.id.sec_kill_minute);
		shopSecond = (TextView) mListViewHead
				.findViewById(R.id.sec_kill_second);
	}

	private void initActionBar() {
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.my_sec_kill);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/seckillProduct/getSeckillProductListAPI")) {
			SeckillProductListInfo info = (SeckillProductListInfo) result;
			if (info.getResultCode() == 0) {
				imageloadrProvider.disPlayStore(info.getSeckillPicPath(),
						topView);
				// An empty product list keeps whatever adapter is already shown.
				if (info.getSeckillProductVos().size() > 0) {
					adapter = new SeckillListAdapter(mContext,
							info.getSeckillProductVos());
					mListView.setAdapter(adapter);
				}
				// Takes the time part of a "date HH:mm:ss" string and uses only the minute and
				// second fields.
				String[] times1 = info.getNow().split(" ")[1].split(":");
				long minutenew = Integer.parseInt(times1[1]);
				long secondnew = Long.parseLong(times1[2]);
				// Milliseconds left until the hour ends; for 14:25:40 this is ((60-25-1)*60 +
				// (60-40))*1000 = 2060000, shown as 34:20. At mm:ss = 00:00 it gives a full 3600
				// seconds.
				long millisUntilFinished = ((60 - minutenew - 1) * 60 + (60 - secondnew)) * 1000;
				mc = new MyCount(millisUntilFinished, 1000);
				mc.start();
			} else {
				GlobalUtil.showToastString(mContext, R.string.get_seckill_error);
			}
		}
		// Runs for every response, including an error result code, so the overlay never stays up.
		if (loadding != null) {
			loadding.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String url, Exception exception) {
		if (loadding != null) {
			loadding.setVisibility(View.GONE);
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getSeckillProductList();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For 2060000 ms this gives 2060 seconds, so 34 minutes and 20 seconds.
			int secondOld = (int) (millisUntilFinished / 1000);
			int second = secondOld % 60;
			int minute = secondOld / 60;
			if (minute < 10) {
				shopMinute.setText("0" + minute + "");
			} else {
				shopMinute.setText(minute + "");
			}
			// A full 3600-second countdown gives minute 60 on the first tick, shown as 00 instead.
			if (minute == 60) {
				shopMinute.setText("00");
			}
			if (second < 10) {
				shopSecond.setText("0" + second + "");
			} else {
				shopSecond.setText(second + "");
			}
		}
	}
}
