/*
 * Shows the signed-in user's coupons as a paged pull-to-refresh list and lets the user redeem a
 * coupon by its number. Both actions POST through the shared HttpNetProvider, and each reply comes
 * back to getResult, which branches on the request path. nowPage, isEnd and mCouponListAdapter are
 * shared by the refresh listener, getResult and onFailure, and they control whether a reply
 * replaces the list or is appended to it. A pull-down or a successful redemption sets the adapter
 * to null and resets paging, so the next reply builds a new adapter from page 1.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.Coupon;
import com.selrorio.distributor.bean.CouponListInfo;
import com.selrorio.distributor.bean.PostUserCouponBody;
import com.selrorio.distributor.bean.VerifyCouponBody;
import com.selrorio.distributor.bean.VerifyCouponInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.HelpDialog;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements
		HttpNetProvider.CallResult {

	private ImageView actionBack;
	private TextView actionBarText;
	private int totalCount;
	
	private int mUserId;
	private FrameLayout noNet;
	private FrameLayout loaddingLayout;
	private PullToRefreshListView mListView;
	private int totalCountSave = -1;
	private HttpNetProvider httpNetProvider;
	private Context mContext;
	private Button codeButton;
	private EditText couponNum;
	private ArrayList<Coupon> marketCouponList;
	private CouponListAdapter mCouponListAdapter;
	private FrameLayout noCoupon;
	/**
	 * Set from the launching intent; when true, leaving this screen opens the main activity
	 * instead of just returning.
	 */
	private Boolean pushFlag = false;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	/**
	 * Becomes true once a reply shows no further pages; after that a pull-up only dismisses the
	 * refresh indicator.
	 */
	private boolean isEnd = false;
	private boolean verifyFlag = false;
	/**
	 * The 1-based page to request next; getResult increments it after each page it handles.
	 */
	private int nowPage = 1;
	private int pageCount = 10;
	
	private static final String ACTION_COUPON_LIST = "/coupon/getCouponListForPaginationByUserId";
	private static final String ACTION_VERIFY_COUPON = "/coupon/verifyCoupon";

	private ImageView mSearchView;
	private TextView mSearchText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		
		mContext = this;
		// A missing extra counts as false, so a normal launch just returns to the previous screen
		// on finish.
		pushFlag = getIntent().getBooleanExtra("pushFlag", false);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		mUserId = GlobalUtil.getUserId(this.mContext);
		initActionBar();
		initView();
	}

	private void initActionBar(){
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.my_coupon);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void finish() {
		// Starts MainAcitvity on tab index 3 before this activity closes, so a launch flagged with
		// pushFlag does not leave the user on an empty back stack.
		if(pushFlag){
			Intent intent = new Intent();
			intent.setClass(this, MainAcitvity.class);  
	         intent.putExtra("CurrentTab", 3);
			startActivity(intent);
		}
		super.finish();
	}
	private void initView(){
		
		noCoupon = (FrameLayout) findViewById(R.id.framelayout_shop_car_noshop);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		mListView = (PullToRefreshListView) findViewById(R.id.my_coupon_list);
		initListener();
		mListView.setOnRefreshListener(onRefreshListener);
		couponNum = (EditText) findViewById(R.id.my_coupon_numble);
		codeButton = (Button) findViewById(R.id.my_coupon_sure);
		codeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only entry shows a toast and sends no request.
				if("".equals(couponNum.getText().toString().trim())){
					GlobalUtil.showToastString(mContext, R.string.my_coupon_null);
				}else{
				getVerifyCoupon();
				}
			}
		});
		// The loading overlay stays up until getResult or onFailure hides it.
		loaddingLayout.setVisibility(View.VISIBLE);
		GetCouponList();
		
	}
	
	private void initListener(){
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A null adapter tells getResult to create a new one and set it on the list, which
				// replaces the rows now shown.
				if(mCouponListAdapter != null){
					mCouponListAdapter = null;
				}
				if(marketCouponList != null)
				marketCouponList.clear();
				isEnd = false;
				nowPage = 1;	
				GetCouponList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up is ignored until the first page has built an adapter.
				if(mCouponListAdapter != null ){
				if(isEnd == false){
					GetCouponList();

				}else{
					// No more pages remain, so this waits 500 ms on a background thread and then
					// ends the refresh on the UI thread; the indicator gets a visible moment
					// before it closes.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							try {
								Thread.sleep(500);
							} catch (Exception e) {

							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							
							mListView.onRefreshComplete();
						}
					}.execute();

				}
				}
			}
		};
	}
	
	/**
	 * Resets paging to page 1 with 10 items per page and reloads; callers set the adapter to null
	 * first so the reply replaces the list.
	 */
	private void refreshCouponList(){
		isEnd = false;
		nowPage = 1;
		pageCount =10;
		GetCouponList();
	};

	private void getVerifyCoupon(){
			VerifyCouponBody mVerifyCouponBody = new VerifyCouponBody();
			mVerifyCouponBody.setUserId(mUserId);
			mVerifyCouponBody.setCouponNo(couponNum.getText().toString().trim());
			httpNetProvider.HttpPost(ACTION_VERIFY_COUPON, mVerifyCouponBody,
					VerifyCouponInfo.class, this);
	}
	/**
	 * Requests page nowPage of size pageCount for mUserId; the reply goes to getResult under
	 * ACTION_COUPON_LIST.
	 */
	private void GetCouponList() {
		PostUserCouponBody mUserCouponBody = new PostUserCouponBody();
		mUserCouponBody.userId = mUserId;
		mUserCouponBody.nowPage = nowPage;
		mUserCouponBody.pageCount = pageCount;

			httpNetProvider.HttpPost(ACTION_COUPON_LIST, mUserCouponBody,
					CouponListInfo.class, this);
	}

	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals(ACTION_COUPON_LIST)) {
			CouponListInfo couponListInfo = ((CouponListInfo) result);
			// The empty-state panel shows only when the first page comes back empty; an empty
			// later page keeps the rows already loaded.
			if(nowPage == 1 && couponListInfo.couponlist.size() == 0){
				noCoupon.setVisibility(View.VISIBLE);
				ImageView noCouponImage = (ImageView) findViewById(R.id.framelayout_shop_car_noshop_img);
				noCouponImage.setBackgroundResource(R.drawable.coupon_status_img);
				TextView noCouponText = (TextView) findViewById(R.id.framelayout_shop_car_noshop_text);
				noCouponText.setText("您目前还没有购物抵用券!");
				// The shared empty-state layout's button is hidden here, so the panel shows only
				// its image and text.
				Button btn = (Button) findViewById(R.id.framelayout_shop_car_noshop_button);	
				btn.setVisibility(View.GONE);
			}else{
				noCoupon.setVisibility(View.GONE);
			}
			
			if (couponListInfo !=null) {
				Log.v("ACTION_COUPON_LIST", "couponListInfo="
						+ couponListInfo.couponlist.size());
				// Copies this page into a fresh list. The first page's adapter gets its own copy,
				// so a pull-down that clears this list leaves the shown rows as they are.
				marketCouponList = new ArrayList<Coupon>();
				for (int i = 0; i < couponListInfo.couponlist.size(); i++) {
					marketCouponList.add(couponListInfo.couponlist.get(i));
				}
				if (mCouponListAdapter != null) {
					for (int i = 0; i < marketCouponList.size(); i++) {
						mCouponListAdapter.add(marketCouponList.get(i));
					}
					mCouponListAdapter.notifyDataSetChanged();
					// Checked only when appending. For example, page 2 of size 10 with totalCount
					// 15 gives 20 >= 15, so isEnd becomes true and later pull-ups fetch nothing.
					if (couponListInfo.nowPage * couponListInfo.pageCount >= couponListInfo.totalCount) {
						isEnd = true;
					}
				}else{
					mCouponListAdapter = new CouponListAdapter(mContext,new ArrayList<Coupon>(marketCouponList));
					mListView.setAdapter(mCouponListAdapter);
				
				}
				verifyFlag = false;
				// Incremented after every handled list reply, whether it appended or created the
				// adapter, so the next pull-up asks for the following page.
				nowPage ++;
				mCouponListAdapter.notifyDataSetChanged();	
			}
			
			mListView.onRefreshComplete();
			mListView.setVisibility(View.VISIBLE);
			
		} else if (url.equals(ACTION_VERIFY_COUPON)) {
			VerifyCouponInfo mVerifyCouponInfo = ((VerifyCouponInfo) result);
			// 0 means the coupon was redeemed; -1 to -7 each show their own message, and any other
			// code shows nothing.
			if(mVerifyCouponInfo.resultCode == 0){
				GlobalUtil.showToastString(mContext, R.string.coupon_invalid_success);
				couponNum.setText("");
				// 刷新列表
				if(mCouponListAdapter != null){
					// Setting the adapter to null makes the reload below rebuild the list from
					// page 1, so the redeemed coupon appears.
					mCouponListAdapter = null;
				}
				refreshCouponList();
			}else if(mVerifyCouponInfo.resultCode == -1){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_null);
			}else if(mVerifyCouponInfo.resultCode == -2){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_two);
			}else if(mVerifyCouponInfo.resultCode == -3){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_three);
			}else if(mVerifyCouponInfo.resultCode == -4){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_four);
			}else if(mVerifyCouponInfo.resultCode == -5){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_free);
			}else if(mVerifyCouponInfo.resultCode == -6){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_six);
			}else if(mVerifyCouponInfo.resultCode == -7){
				GlobalUtil.showToastString(mContext, R.string.my_coupon_verify_seen);
			}
				
		}
		
		// Runs for both request paths, so any successful reply removes the loading and no-network
		// overlays.
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);

		if (noNet != null)
			noNet.setVisibility(View.GONE);

	}

	@Override
	public void onFailure(String url, Exception exception) {
		// The no-network panel and its retry button are shown only when this check returns true;
		// either way the refresh indicator and loading overlay are dismissed below.
		if (GlobalUtil.checkNetworkState(mContext)) {
			noNet.setVisibility(View.VISIBLE);
			Button noNetButton = (Button) findViewById(R.id.no_net_button);
			noNetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry asks again for the current nowPage, which is the page that failed,
					// since nowPage only advances on success.
					GetCouponList();

				}
			});
		}
		mListView.onRefreshComplete();
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);
	}

	/**
	 * 优惠券列表Adapter
	 * 
	 */
	private class CouponListAdapter extends ArrayAdapter<Coupon> {

		/**
		 * Holds one row's views so a recycled row skips findViewById; pos records the position the
		 * row last showed.
		 */
		class ViewHolder {
			int pos;
			TextView couponCash;
			TextView time;
			TextView mType;
			TextView mType3;
			TextView mMessage;
			TextView mhelp;
			RelativeLayout mbcGround;
		}
		private ViewHolder viewHolder = null;
		private LayoutInflater mLayoutInflater;
		public CouponListAdapter(Context context, List<Coupon> mList) {
			super(context, 0, mList);
			// Sets the activity's mContext field, because the adapter declares no context field of
			// its own; the help dialog below uses it.
			mContext = context;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Coupon coupon = null;
			Log.v("asd", "position ="+position);
			if(position >= 0 ){
				coupon = getItem(position);
			}
			// Only new rows inflate the item layout; recycled rows get their holder back from the
			// view tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.coupon_list_item, parent, false);
				// 存储元素
				viewHolder = new ViewHolder();
				viewHolder.couponCash = (TextView) convertView
						.findViewById(R.id.coupon_list_item_couponcash);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.coupon_list_item_time);
				viewHolder.mType = (TextView) convertView
						.findViewById(R.id.coupon_list_item_type);	
				viewHolder.mType3 = (TextView) convertView
						.findViewById(R.id.coupon_list_item_type3);	
				viewHolder.mMessage = (TextView) convertView
						.findViewById(R.id.coupon_list_item_message);
				viewHolder.mhelp = (TextView) convertView
						.findViewById(R.id.coupon_list_item_help);
				viewHolder.mbcGround =(RelativeLayout) convertView
						.findViewById(R.id.coupon_list_item_background);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (coupon != null) {
				viewHolder.pos = position;
				viewHolder.mMessage.setText("消费满￥"+coupon.totalFee + "减￥" + coupon.couponCash);
				viewHolder.couponCash.setText(coupon.couponCash + "");
				// Only the text before the first space of each time is shown, so with beginTime "A
				// B" and validTime "C D" the label is built from "A" and "C".
				String[] beginStrings = coupon.beginTime.split(" ");
				String[] validStrings = coupon.validTime.split(" ");
				viewHolder.time.setText("有效期："+beginStrings[0] + " -- " + validStrings[0] + " ");
				if(coupon.couponType == 1){
					viewHolder.mType.setVisibility(View.VISIBLE);
					viewHolder.mType3.setVisibility(View.INVISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon1);
					viewHolder.mhelp.setVisibility(View.INVISIBLE);
					// The empty listener replaces any help listener left on a recycled row that
					// last showed a type-3 coupon.
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}else if(coupon.couponType == 2){
					viewHolder.mType.setVisibility(View.VISIBLE);
					viewHolder.mType3.setVisibility(View.INVISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon1);
					viewHolder.mhelp.setVisibility(View.INVISIBLE);
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}else if(coupon.couponType == 3){
					viewHolder.mType.setVisibility(View.INVISIBLE);
					viewHolder.mType3.setVisibility(View.VISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon5);
					viewHolder.mhelp.setVisibility(View.VISIBLE);
					// The product name is stored on the view itself, so the shared click listener
					// reads the right text even after the row is recycled.
					viewHolder.mhelp.setTag(coupon.productName);
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Reads the product name tagged on the view and opens the help dialog
							// with it; a new dialog is built on each click.
							String message = (String) v.getTag();
							 HelpDialog helpDialog = new HelpDialog(mContext,message);
						     if (!helpDialog.isShowing())
						     {     
						    	 helpDialog.show();
						     }     
						}
					});
				}
			}
			return convertView;
		}

	}



}
