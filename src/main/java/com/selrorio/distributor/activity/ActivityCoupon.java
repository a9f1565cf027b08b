/*
 * Shows the coupons a user can use at a store, lets the user redeem a coupon code, and lets them
 * pick one coupon to hand back to the calling screen. onCreate reads the user id and the "storeid"
 * extra, builds the views and at once posts to /coupon/getUsableCoupon. Every server reply arrives
 * in getResult, which branches on the request path and then closes the pull-to-refresh indicator
 * and the loading dialog. A verified code reloads the usable list, and tapping a row in
 * CouponListAdapter returns that coupon's amount and number with result code 4 and finishes.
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
import com.selrorio.distributor.bean.OrderSettleAccountsBody;
import com.selrorio.distributor.bean.UserAbleCouponInfo;
import com.selrorio.distributor.bean.VerifyCouponBody;
import com.selrorio.distributor.bean.VerifyCouponInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.HelpDialog;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.List;

//我的优惠卷列表
public class ActivityCoupon extends BaseActivity implements HttpNetProvider.CallResult {

	private PullToRefreshListView mListView;
	private int totalCount;
	private int totalCountSave = -1;
	private FrameLayout noCoupon;
	
	//结束标志,已跳至最后一页
	private boolean isEnd = false;
	/**
	 * Read once in onCreate and sent with code verification; the list request reads the user id
	 * again itself.
	 */
	private int mUserId;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	
	private EditText couponNum;
	private boolean verifyFlag = false;
	//mContext，优惠卷码验证
	private Context mContext;
	
	private HttpNetProvider httpNetProvider;
	private LoadingDialog mLoadingDialog;
	//返回
	private ImageView actionBack;
	//返回标题
	private TextView actionBarText;
	
	private TextView mSearchText;
	private ImageView mSearchView;
	//优惠卷列表
	private ArrayList<Coupon> marketCouponList;
	private CouponListAdapter mCouponListAdapter;
	//请求第几页数据
	private int nowPage = 1;
	//记录请求每页的条数
	private int pageCount = 10;
	/**
	 * Sent with each usable-coupon request; it is 0 when the starting intent carries no "storeid"
	 * extra.
	 */
	private long storeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        // Must be set before the LoadingDialog and the user-id lookup below, which both take it.
        mContext = this;
        selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		mLoadingDialog = new LoadingDialog(mContext);
		mUserId = GlobalUtil.getUserId(mContext);
		storeId = getIntent().getLongExtra("storeid", 0);
		// initView runs before initActionBar and already sends the first list request.
		initView();
		initActionBar();	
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
	private void initView(){
		noCoupon = (FrameLayout)findViewById(R.id.framelayout_shop_car_noshop);
		mListView = (PullToRefreshListView) this
				.findViewById(R.id.activity_coupon_list);
		
		// The listener is built here first so that setOnRefreshListener below does not receive
		// null.
		initListener();
		mListView.setOnRefreshListener(onRefreshListener);
		
		couponNum = (EditText)findViewById(R.id.activity_coupon_numble);
		Button codeButton = (Button)findViewById(R.id.activity_coupon_sure);
		codeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty, so only a non-blank
				// code reaches the server.
				if("".equals(couponNum.getText().toString().trim())){
					GlobalUtil.showToastString(mContext, R.string.my_coupon_null);
				}else{
					getVerifyCoupon();
				}
				
			}
		});
		
		//请求优惠卷
		GetCouponList();
		
	}
	
	/*
	 * 优惠卷码验证
	 */
	private void getVerifyCoupon(){
		// A non-cancelable dialog blocks the screen until getResult or onFailure dismisses it.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
		
		VerifyCouponBody mVerifyCouponBody = new VerifyCouponBody();
		mVerifyCouponBody.setUserId(mUserId);
		// The same trimmed text that passed the blank check is sent as the coupon number.
		mVerifyCouponBody.setCouponNo(couponNum.getText().toString().trim());
		httpNetProvider.HttpPost("/coupon/verifyCoupon", mVerifyCouponBody, VerifyCouponInfo.class,
				this);
	}
	
	private void initListener(){
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down drops the adapter, empties the held list and resets the paging state,
				// so the next reply builds the list from scratch.
				if (null != mCouponListAdapter) {
					mCouponListAdapter = null;
				}
				if(null != marketCouponList){
					marketCouponList.clear();
				}
				isEnd = false;
				nowPage = 1;
				GetCouponList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up only acts once a list adapter exists.
				if (null != mCouponListAdapter) {
					if (!isEnd) {
						GetCouponList();
					} else {
						// On the last page no request is sent; the task waits 500 ms off the UI
						// thread, then closes the indicator in onPostExecute on the UI thread, so
						// the spinner shows briefly instead of staying open.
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
	 * Sends the current user id and storeId; the reply is handled by the getUsableCoupon branch of
	 * getResult, which replaces the adapter.
	 */
	private void GetCouponList(){
		
		OrderSettleAccountsBody orderSettleAccountsBody = new OrderSettleAccountsBody();
        orderSettleAccountsBody.setUserId(GlobalUtil.getUserId(mContext));
		orderSettleAccountsBody.setStoreId(storeId);
        httpNetProvider.HttpPost("/coupon/getUsableCoupon", orderSettleAccountsBody,UserAbleCouponInfo.class , this);
	}
	
	
	@Override
	public <T> void getResult(String url, T result) {
		// Paged branch: it copies the page's coupons into a fresh list and either appends them to
		// the existing adapter or creates the adapter.
		if(url.equals("/coupon/getCouponListForPaginationByUserId")){
			CouponListInfo couponListInfo = (CouponListInfo) result;
			if (null != couponListInfo) {
				marketCouponList = new ArrayList<Coupon>();
				if(marketCouponList.size() == 0){
					noCoupon.setVisibility(View.VISIBLE);
					//设置背景图片
					ImageView img = (ImageView)findViewById(R.id.framelayout_shop_car_noshop_img);
					img.setBackgroundResource(R.drawable.coupon_status_img);
					
					TextView text = (TextView)findViewById(R.id.framelayout_shop_car_noshop_text);
					text.setText("您目前还没有购物抵用卷!");
					
					Button foword = (Button)findViewById(R.id.framelayout_shop_car_noshop_button);
					foword.setVisibility(View.GONE);
					
				}else{
					noCoupon.setVisibility(View.GONE);
				}
				
	            for(int i = 0;i<couponListInfo.couponlist.size();i++){
	            	marketCouponList.add(couponListInfo.couponlist.get(i));
	            }
				if (null != mCouponListAdapter) {
					for (int i = 0; i < marketCouponList.size(); i++) {
						mCouponListAdapter.add(marketCouponList.get(i));
					}
					mCouponListAdapter.notifyDataSetChanged();
					// Marks the end once the pages fetched cover the total, e.g. page 2 with 10
					// per page against 17 coupons gives 20 >= 17, so isEnd becomes true and later
					// pull-ups only close the indicator.
					if((couponListInfo.nowPage * couponListInfo.pageCount) >= couponListInfo.totalCount){
						isEnd = true;
					}
				} else {
					mCouponListAdapter = new CouponListAdapter(mContext,marketCouponList);
					mListView.setAdapter(mCouponListAdapter);
				}
				verifyFlag =false;
				// Advances the page counter after each page that is handled.
				nowPage++;
				mCouponListAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			mListView.setVisibility(View.VISIBLE);	
		}else if(url.equals("/coupon/verifyCoupon")){
			//优惠卷码验证结果
			VerifyCouponInfo mVerifyCouponInfo = (VerifyCouponInfo)result;
			// Code 0 means the code was accepted and the list is reloaded; -1 to -7 each show
			// their own message; any other code shows no message, but the dialog is still
			// dismissed below.
			if(mVerifyCouponInfo.resultCode == 0){//有效的优惠卷码
				//更新优惠卷列表
				GlobalUtil.showToastString(mContext, R.string.coupon_invalid_success);
				couponNum.setText("");
				GetCouponList();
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
		}else if(url.equals("/coupon/getUsableCoupon")){
			UserAbleCouponInfo userAbleCouponInfo = (UserAbleCouponInfo)result;
			// Only result code 0 replaces the adapter; otherwise the rows already shown stay in
			// place.
			if(userAbleCouponInfo.getResultCode() == 0){
				mCouponListAdapter = new CouponListAdapter(mContext,
						userAbleCouponInfo.getCouponlist());
					mListView.setAdapter(mCouponListAdapter);
			}
			
		}
		// Runs for every request path, so the indicator and the dialog close whichever reply
		// arrived.
		if(null != mListView){
			mListView.onRefreshComplete();
			mListView.setVisibility(View.VISIBLE);
		}
		if(null != mLoadingDialog){
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * The refresh indicator and the loading dialog are closed; the list is left as it was.
	 */
	@Override
	public void onFailure(String url, Exception e) {
		mListView.onRefreshComplete();
		if(null != mLoadingDialog){
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 优惠卷列表适配器
	 */
	private class CouponListAdapter extends ArrayAdapter<Coupon> {

		private LayoutInflater mLayoutInflater;
		/**
		 * Holds the holder of the row bound last; each getView call reassigns it.
		 */
		private ViewHolder viewHolder = null;

		public CouponListAdapter(Context context, List<Coupon> mList) {
			super(context, 0, mList);
			// Writes the outer activity's mContext field; the row click listener below casts it
			// back to ActivityCoupon.
			mContext = context;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Coupon item = null;
			Log.v("asd", "position =" + position);
			if (position >= 0) {
				item = this.getItem(position);
			}
			// A new row is inflated only when the list has no recycled view; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.activity_coupon_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.couponCash = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_couponcash);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_item_time);
				viewHolder.mType = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_item_type);
				viewHolder.mType3 = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_item_type3);
				viewHolder.mMessage = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_item_message);
				viewHolder.mhelp = (TextView) convertView
						.findViewById(R.id.activity_coupon_list_item_help);
				viewHolder.mbcGround = (RelativeLayout) convertView
						.findViewById(R.id.activity_coupon_list_item_background);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (item != null) {
				viewHolder.pos = position;
				final float couPonPrice = item.couponCash;
				final String couPonNo = item.couponNo;
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reuses the intent that started this activity as the result data, so the
						// caller receives its own extras back along with couponCash (a float) and
						// couponNo.
						Intent i = ((ActivityCoupon)mContext).getIntent();
						i.putExtra("couponCash", couPonPrice);
						i.putExtra("couponNo", couPonNo);
						// The caller tells this selection apart by result code 4.
						setResult(4, i);
						finish();
					}
				});
				viewHolder.couponCash.setText(""+item.couponCash);
				// Keeps the text before the first space, e.g. "A B" gives "A"; a value with no
				// space is kept whole.
				String mTime1 [] = item.beginTime.split(" ");
				String mTime2 [] = item.validTime.split(" ");
				viewHolder.mMessage.setText("消费满￥"+item.totalFee +"减￥"+item.couponCash);
				viewHolder.time.setText("有效期：" + mTime1[0] + " -- " + mTime2[0]);
				// Types 1 and 2 render the same way: the general label, the ic_coupon1 background,
				// and a hidden help view with an empty click listener.
				if (item.couponType == 1) {
					viewHolder.mType.setVisibility(View.VISIBLE);
					viewHolder.mType3.setVisibility(View.INVISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon1);
					viewHolder.mhelp.setVisibility(View.INVISIBLE);
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else if (item.couponType == 2) {
					viewHolder.mType.setVisibility(View.VISIBLE);
					viewHolder.mType3.setVisibility(View.INVISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon1);
					viewHolder.mhelp.setVisibility(View.INVISIBLE);
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else if (item.couponType == 3) {
					// Type 3 shows the special label, the ic_coupon5 background and a visible help
					// view; the product name goes in the tag, and the listener reads it back from
					// the clicked view.
					viewHolder.mType.setVisibility(View.INVISIBLE);
					viewHolder.mType3.setVisibility(View.VISIBLE);
					viewHolder.mbcGround.setBackgroundResource(R.drawable.ic_coupon5);
					viewHolder.mhelp.setVisibility(View.VISIBLE);
					viewHolder.mhelp.setTag(item.productName);
					viewHolder.mhelp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String message = (String)v.getTag();
							HelpDialog dialog = new HelpDialog(mContext,message);
							if(!dialog.isShowing()){
								dialog.show();
							}
						}
					});
				} 
			}

			return convertView;
		}

		/**
		 * Caches each row's child views, looked up once at inflation, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			// 优惠卷金额
			TextView couponCash;
			// 有效期
			TextView time;
			//两种状态
			TextView mType;
			//特卖状态
			TextView mType3;
			TextView mMessage;
			//帮助
			TextView mhelp;
			// 对应的集合索引
			int pos;
			//背景
			RelativeLayout mbcGround;
			
		}
	}

}
