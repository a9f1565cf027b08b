/*
 * Shows one flash-sale product and reloads it from the server each time the screen resumes. The
 * response fills in the name, prices, store and image pager, wires the store and buy buttons, and
 * starts a countdown to the next full hour, derived from the server's current time. When that
 * countdown ends it requests the product again, which cancels the old timer and starts a new one
 * from the fresh response. The timer field mc is shared by the fetch, the result handler and
 * onDestroy, which cancels it so no tick or refetch runs after the screen is gone.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.SeckillProductByUserIdAndSeckillProductBody;
import com.selrorio.distributor.bean.SeckillProductByUserIdAndSeckillProductInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.SecKillDetailShowView;
import com.selrorio.distributor.selrorioApplication;

/**
 * function: 显示秒杀详情页
 * 
 */
public class SecKillDetailActivity extends BaseActivity implements HttpNetProvider.CallResult {
	private ImageView mSearchView, actionBack;
	private TextView actionBarText, mSearchText;
	private Context mContext;

	private FrameLayout loadding, notNet;

	private HttpNetProvider httpNetProvider;
	private ImageloadrProvider imageloadrProvider;

	private SecKillDetailShowView viewpager;
	private TextView productName;
	private TextView oldprice;
	private TextView price;
	private TextView storeName;
	/**
	 * Product requested from the server; -1 when the intent lacks the extra.
	 */
	private long seckillProductId;
	private TextView shopMinute;
	private TextView shopSecond;
	/**
	 * Current countdown, replaced on each successful result.
	 */
	private MyCount mc;
	private RelativeLayout relativeLayout;
	private Button button;
	private RelativeLayout storeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sec_kill_detail_activity);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		imageloadrProvider = ImageloadrProvider.getInstance();

		mContext = this;
		if (getIntent() != null) {
			seckillProductId = getIntent().getLongExtra("seckillProductId", -1);
		}

		initActionBar();
		initView();

	}

	private void initView() {
		loadding = (FrameLayout) findViewById(R.id.loadding);
		notNet = (FrameLayout) findViewById(R.id.not_net);
		viewpager = (SecKillDetailShowView) findViewById(R.id.goodsdetailshowView);
		productName = (TextView) findViewById(R.id.sec_kill_detail_name);
		storeName = (TextView) findViewById(R.id.sec_kill_detail_storename);
		price = (TextView) findViewById(R.id.sec_kill_detail_price);
		oldprice = (TextView) findViewById(R.id.sec_kill_detail_inprice);
		shopMinute = (TextView) findViewById(R.id.sec_kill_detail_minute);
		shopSecond = (TextView) findViewById(R.id.sec_kill_detail_second);
		// setFlags replaces all paint flags, leaving strike-through plus anti-aliasing for the old
		// price.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		relativeLayout = (RelativeLayout) findViewById(R.id.sec_kill_detail_layout);
		button = (Button) findViewById(R.id.sec_kill_detail_button);
		storeLayout=(RelativeLayout)findViewById(R.id.sec_kill_detail_storeinfo);
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate refreshes the product and countdown on every
		// return to the screen.
		getSecKillDetailInfo();
		super.onResume();
	}
	
@Override
	protected void onDestroy() {
	// Stops ticks, and the refetch in onFinish, from touching views after the activity is
	// destroyed.
	if (mc != null) {
		mc.cancel();
	}
		super.onDestroy();
	}

	private void getSecKillDetailInfo() {
		// Cancelling first keeps the old countdown from ticking while the new result loads.
		if (mc != null) {
			mc.cancel();
		}

		if (loadding != null) {
			loadding.setVisibility(View.VISIBLE);
		}
		SeckillProductByUserIdAndSeckillProductBody info = new SeckillProductByUserIdAndSeckillProductBody();
		info.setSeckillProductId(seckillProductId);
		info.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider
				.HttpPost(
						"/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI",
						info, SeckillProductByUserIdAndSeckillProductInfo.class, this);
	}

	private void initActionBar() {
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.goods_detail);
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
		// Other URLs go straight to hiding the loading and no-network layouts.
		if (url.equals("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI")) {
			SeckillProductByUserIdAndSeckillProductInfo info = (SeckillProductByUserIdAndSeckillProductInfo) result;
			// Result code 0 is treated as success; any other code only shows the get_seckill_error
			// toast.
			if (info.getResultCode() == 0) {
				productName.setText(info.getSeckillProduct().getName());
				price.setText("￥" +info.getSeckillProduct().getPrice());
				oldprice.setText("￥" +info.getSeckillProduct().getOldPrice());
				storeName.setText(info.getSeckillProduct().getStoreName());
				viewpager.setScrollImage(info);
				// The store id is narrowed to int for the "storeid" extra; the buy button sends
				// the id from the response, not the one this screen was opened with.
				final int storeId = (int) info.getSeckillProduct().getStoreId();
				final long seckillProductId = info.getSeckillProduct().getSeckillProductId();
				storeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, MarketDetailActivity.class);
						Log.d("index", storeId+"");
						intent.putExtra("storeid", storeId);
						mContext.startActivity(intent);
					}
				});
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, SecKillSettmentActivity.class);
						intent.putExtra("seckillProductId", seckillProductId);
						mContext.startActivity(intent);
					}
				});
				String time = info.getNow();
				// The now string is split at the space and then at colons, so it needs a time part
				// like "12:20:15"; index 1 holds the minutes and index 2 the seconds.
				String times[] = time.split(" ")[1].split(":");
				long minutenew = Integer.parseInt(times[1]);
				long secondnew = Long.parseLong(times[2]);
				// Milliseconds left to the next full hour: for 12:20:15, (60 - 20 - 1) * 60 + (60
				// - 15) = 2385 s, which is 2,385,000 ms; at 12:00:00 it is 3600 s.
				long millisUntilFinished = ((60 - minutenew - 1) * 60 + (60 - secondnew)) * 1000;
				mc = new MyCount(millisUntilFinished, 1000);
				mc.start();
			} else {
				GlobalUtil.showToastString(mContext, R.string.get_seckill_error);
			}
		}

		if (loadding != null) {
			loadding.setVisibility(View.GONE);
		}

		if (notNet != null) {
			notNet.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String url, Exception exception) {
		// The no-network layout is shown only when the device is offline.
		if (!GlobalUtil.checkNetworkState(mContext)) {
			notNet.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Countdown that shows the minutes and seconds left and asks for fresh product data when it
	 * reaches zero.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 刷新
			// 得到新的秒杀活动信息,在此投递请求即可
			getSecKillDetailInfo();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 获得秒数
			int secondOld = (int) (millisUntilFinished / 1000);
			int second = secondOld % 60;
			int minute = secondOld / 60;

			if (minute < 10) {
				shopMinute.setText("0" + minute);
			} else {
				shopMinute.setText(minute + "");
			}
			// If the remaining time is a full 3600 s, minute is 60, and it is displayed as "00".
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

}
