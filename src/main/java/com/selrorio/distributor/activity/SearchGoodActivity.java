/*
 * Shows a store's products that match a search key in a paged pull-to-refresh grid, and lets the
 * user add items to the cart. Every request goes through HttpNetProvider with this activity as the
 * callback, and getResult dispatches on the request path to fill or extend the grid, apply an
 * add-to-cart result, or rebuild cart state. Two maps hold that cart state: map (product id to
 * selected flag) drives the adapter's check marks, and cFHashMap (product id to cart line) feeds
 * the total count and price. A successful add plays a fly-to-cart animation on an overlay layer,
 * and the totals are recomputed from cFHashMap when that animation ends.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.GoodsData;
import com.selrorio.distributor.bean.ProductSearchInfo;
import com.selrorio.distributor.bean.ProductSearchListInfo;
import com.selrorio.distributor.bean.ShopCartCountTotalInfo;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartCountAndTotalFeeInfo;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartSelectedBody;
import com.selrorio.distributor.bean.ShoppingCartSelectedInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchGoodActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		HttpNetProvider.CallResult {
	private Display mDisplay;
	protected LoadingDialog mProgressDialog;
	private HttpNetProvider httpNetProvider;
	private ImageloadrProvider imageloadrProvider;
	private FrameLayout loaddingLayout;
	private FrameLayout noNet;
	private AbsListView.OnScrollListener mScrollListener;
	private Handler mHandler;
	private PullToRefreshGridView mListView;
	private GoodsListAdapter mGoodsListAdapter;
	private String searchWord;
	private String key;
	private EditText mSearchArea;
	private TextView totalFee;
	private TextView count;
	private double countPrice;
	private int countNum;
	/**
	 * Cart lines of this store keyed by product id. The ForDetail response replaces the whole map,
	 * and a successful add updates or inserts one line in place.
	 */
	private HashMap<Long, ShoppingCarts> cFHashMap = new HashMap<Long, ShoppingCarts>();
	private ImageView img;
	private ImageView cart_btn;
	private FrameLayout animation_viewGroup;
	/**
	 * start_locs, draw and productId are saved by addShopToCar because the HTTP callback carries
	 * only the URL and result; a second add before the first answer overwrites them.
	 */
	private int[] start_locs;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int AnimationDuration = 1000;
	/**
	 * Number of fly animations currently running: raised in onAnimationStart and lowered in
	 * onAnimationEnd, and the overlay is cleared when it returns to zero.
	 */
	private int number = 0;
	private boolean isClean = false;
	private Drawable draw;
	long productId;

	private String TAG = "SearchGoodActivity";
	/**
	 * Message 0 empties the animation overlay and resets isClean; onAnimationEnd sends it once the
	 * last running animation has finished.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			default:
				break;
			}
		}

	};
	/**
	 * nowPage is the 1-based page the next list request asks for; it advances only after a
	 * non-empty page arrives.
	 */
	private int nowPage = 1;
	private int pageCount = 9;
	/**
	 * Set once the pages loaded so far cover the server's totalCount; pull-up then shows a toast
	 * instead of requesting more.
	 */
	private boolean isEnd = false;
	private Context mContext = this;
	/**
	 * While true, the next non-empty list response replaces the adapter instead of appending to
	 * it.
	 */
	private boolean isNewSearch;
	private int storeId;
	private boolean bBusy = false;
	private Hashtable<Integer, Boolean> mIconStatusMap = new Hashtable<Integer, Boolean>();
	/**
	 * Product id to selected flag from the cart list. The adapter keeps its own reference, so each
	 * new instance must be handed over through refresh.
	 */
	private HashMap<Long, Boolean> map = new HashMap<Long, Boolean>();
	final static private int ACTION_NETWORK_ERROR = 0;
	final static private int ACTION_GOODS_LIST = 1;
	final static private int ACTION_GOODS_ICON = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		imageloadrProvider = ImageloadrProvider.getInstance();
		// storeId falls back to 0 when the extra is absent.
		if (getIntent() != null) {
			storeId = getIntent().getIntExtra("storeId", 0);
			key = getIntent().getStringExtra("key");
			Log.d("xxxx", storeId + "+" + key);
		}
		isNewSearch = true;
		mProgressDialog = new LoadingDialog(mContext);
		initView();
	}

	@Override
	protected void onResume() {
		// Both cart requests are sent every time the screen becomes visible, so returning from the
		// detail or cart screens brings totals and check marks up to date.
		getShoppingCartProductCountAndTotalFee();
		getShopCarIsSeleterList();
		super.onResume();
	}

	/**
	 * The response rebuilds cFHashMap, and the totals are then computed locally from its selected
	 * lines.
	 */
	private void getShoppingCartProductCountAndTotalFee() {
		ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
		shoppingCartSelectedBody.setStoreId(storeId);
		shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost(
				"/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail",
				shoppingCartSelectedBody, ShoppingCartCountAndTotalFeeInfo.class,
				this);// 查询店铺的购物车总数量和总价
	}

	/**
	 * The response replaces map with the selected flag of each cart line of this store.
	 */
	private void getShopCarIsSeleterList() {
		ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
		shoppingCartSelectedBody.setStoreId(storeId);
		shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
		httpNetProvider.HttpPost(
				"/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId",
				shoppingCartSelectedBody, ShoppingCartSelectedInfo.class, this);
	}

	private void initListener() {
		mScrollListener = new AbsListView.OnScrollListener() {

			// When scrolling stops, thumbnails are loaded for the visible cells, and the next page
			// is requested once the last item is on screen.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					bBusy = false;
					int start = view.getFirstVisiblePosition();
					int counts = view.getChildCount();
					for (int i = 0; i < counts; i++) {
						int position = start + i;
						GoodsListAdapter.ViewHolder viewHolder = (GoodsListAdapter.ViewHolder) view
								.getChildAt(i).getTag();
						if (viewHolder != null) {
							if (((GoodsData) (mGoodsListAdapter.getItem(position)))
									.getGoodsIconUrl() != null
									&& ((GoodsData) (mGoodsListAdapter
											.getItem(position)))
											.getGoodsIconUrl().size() > 0) {
								String iconUrl = ((GoodsData) (mGoodsListAdapter
										.getItem(position))).getGoodsIconUrl()
										.get(0);
								imageloadrProvider.disPlayStore(iconUrl,
										viewHolder.mThumbnail);
							} else
								imageloadrProvider.disPlayStore(
										"http://",
										viewHolder.mThumbnail);
						}
					}
					Log.v("", "resp isEnd=" + isEnd);
					// Example: first visible 6, 6 children, 12 items: 6 + 6 = 12 is greater than
					// 11, so the next page is requested.
					if (mGoodsListAdapter != null
							&& (start
									+ counts > (mGoodsListAdapter.getCount() - 1))) {
						GetGoodsList(searchWord);
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		};
	}

	/**
	 * Adds one unit of the product through the adjust request, with a non-cancelable dialog shown
	 * until getResult or onFailure dismisses it. When not logged in, it opens the login screen and
	 * sends nothing.
	 */
	public void addShopToCar(long productId, Drawable drawable, int[] start_location) {
		this.productId = productId;
		draw = drawable;
		start_locs = start_location;
		if (GlobalUtil.isLogin(mContext)) {
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			ShoppingCartBody mShoppingCartBody = new ShoppingCartBody();
			mShoppingCartBody.setCount(1);
			mShoppingCartBody.setStoreId(storeId);
			mShoppingCartBody.setUserId(GlobalUtil.getUserId(mContext));
			mShoppingCartBody.setProductId(productId);
			httpNetProvider.HttpPost(
					"/shoppingcart/v2/adjustShoppingCartProductCount",
					mShoppingCartBody, ShoppingCartInfo.class, this);
		} else {
			Intent intent = new Intent(this, LoginAndRegesterActivity.class);
			intent.putExtra("pushFlag", false);
			startActivity(intent);

		}
	}

	private void initView() {
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		Button noNetButton = (Button) findViewById(R.id.no_net_button);
		noNetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry resets paging to page 1 with the original key, so the response replaces
				// the grid instead of appending to it.
				getShoppingCartProductCountAndTotalFee();
				isNewSearch = true;
				isEnd = false;
				nowPage = 1;
				searchWord = key;
				GetGoodsList(searchWord);
			}
		});
		// The overlay must exist before any add-to-cart animation can be placed on it.
		animation_viewGroup = createAnimLayout();
		mListView = (PullToRefreshGridView) findViewById(R.id.activity_search_grid);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

				// Requests the next page unless every page is loaded. Otherwise it waits 500 ms in
				// the background and then, from onPostExecute on the main thread, shows the toast
				// and ends the pull.
				if (isNewSearch || !isEnd) {
					GetGoodsList(searchWord);

				} else {
					new AsyncTask<Void, Void, Void>()

					{
						protected Void doInBackground(Void... params) {

							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}

							return null;
						}

						protected void onPostExecute(Void result) {
							Toast.makeText(mContext, "没有商品了", Toast.LENGTH_SHORT).show();
							mListView.onRefreshComplete();

						}
					}.execute();

				}
			}
		});
		totalFee = (TextView) findViewById(R.id.activity_search_totalfee);
		count = (TextView) findViewById(R.id.activity_search_count);
		ImageView shopcarButton = (ImageView) findViewById(R.id.activity_search_shopcar);
		shopcarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchGoodActivity.this, ShopCarActivity.class);
				startActivity(intent);
			}
		});
		// This empty adapter is never set on the grid; the first non-empty list response builds
		// the adapter that is, because isNewSearch is true.
		ArrayList<GoodsData> goodstList = new ArrayList<GoodsData>();
		mSearchArea = (EditText) findViewById(R.id.search_text);
		mSearchArea.setText("" + key);
		// Tapping the search field opens the local search screen for this store and finishes this
		// one, so each new search runs in a new instance.
		mSearchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchGoodActivity.this, SearchLocalActivity.class);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
				SearchGoodActivity.this.finish();
			}
		});
		ImageView back = (ImageView) findViewById(R.id.search_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGoodsListAdapter = new GoodsListAdapter(mContext, goodstList, map);
		mDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = mDisplay.getWidth();
		screenHeight = mDisplay.getHeight();
		mListView.setOnItemClickListener(this);
		isNewSearch = true;
		isEnd = false;
		nowPage = 1;
		searchWord = key;
		// The loading layer stays visible until getResult or onFailure hides it.
		loaddingLayout.setVisibility(View.VISIBLE);
		GetGoodsList(searchWord);
	}

	/**
	 * Posts the current nowPage, storeId, name and pageCount. Because nowPage only moves on a
	 * non-empty response, calling this again before an answer arrives requests the same page
	 * again.
	 */
	private void GetGoodsList(String searchWord) {
		ProductSearchInfo mPostProductType = new ProductSearchInfo();
		mPostProductType.nowPage = nowPage;
		mPostProductType.storeId = storeId;
		mPostProductType.productName = searchWord;
		mPostProductType.pageCount = pageCount;
		httpNetProvider
				.HttpPost(
						"/product/getProductListForPaginationBystoreIdAndProductName",
						mPostProductType, ProductSearchListInfo.class, this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Dispatches on the exact request path. Whatever the branch, the dialog, loading layer and
	 * no-network layer are hidden at the end.
	 */
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/product/getProductListForPaginationBystoreIdAndProductName")) {
			ProductSearchListInfo productListInfo = (ProductSearchListInfo) result;
			if (productListInfo != null && productListInfo.productList != null
					&& productListInfo.productList.size() > 0) {
				ArrayList<GoodsData> marketGoodsList = new ArrayList<GoodsData>();
				int i;
				for (i = 0; i < productListInfo.productList.size(); i++) {
					marketGoodsList.add(new GoodsData(productListInfo.productList
							.get(i)));
				}
				// When continuing a search, the new items are appended. Otherwise a fresh adapter
				// is set on the grid and isNewSearch is cleared, so later pages append.
				if (mGoodsListAdapter != null && !isNewSearch) {
					for (i = 0; i < marketGoodsList.size(); i++) {
						mGoodsListAdapter.add(marketGoodsList.get(i));
					}
					mGoodsListAdapter.notifyDataSetChanged();
				} else {
					mGoodsListAdapter = new GoodsListAdapter(mContext, marketGoodsList,
							map);
					mListView.setAdapter(mGoodsListAdapter);
					isNewSearch = false;
				}
				// Uses the pageCount reported by the server. Example: nowPage 2, pageCount 9,
				// totalCount 15 gives 18 >= 15, so isEnd is set, and nowPage becomes 3.
				if (nowPage * productListInfo.pageCount >= productListInfo.totalCount)
					isEnd = true;
				nowPage++;
			} else {
				// An empty or missing result shows the no-products layer and a toast on any page,
				// but clears the earlier items only on a new search.
				FrameLayout notShop = (FrameLayout) findViewById(R.id.not_shop);
				notShop.setVisibility(View.VISIBLE);
				if (isNewSearch && mGoodsListAdapter != null)
					mGoodsListAdapter.clear();
				Toast.makeText(mContext, getString(R.string.search_error),
						Toast.LENGTH_SHORT).show();
			}

			// Ends the pull indicator whether or not any items came back.
			mListView.onRefreshComplete();
			mListView.setVisibility(View.VISIBLE);
		} else if (url.equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
			ShoppingCartInfo mShoppingCartInfo = (ShoppingCartInfo) result;
			// Codes -4 to -1 show their own message and leave cart state and the animation
			// untouched.
			switch (mShoppingCartInfo.getResultCode()) {
			case -4:
				GlobalUtil.showToastString(mContext, R.string.shopping_car_noshop);
				break;
			case -3:
				GlobalUtil.showToastString(mContext, R.string.shopping_car_noshopcount);
				break;
			case -2:
				GlobalUtil.showToastString(mContext, R.string.shopping_car_count);
				break;
			case -1:
				GlobalUtil.showToastString(mContext, R.string.shopping_car_abnormal);
				break;
			// Any result code other than -4 to -1 counts as success. map and cFHashMap start empty
			// and are rebuilt by the responses to the two cart requests sent in onResume.
			default:
				// Marks the product checked at once and hands map to the adapter again, because
				// the adapter may still hold an older instance.
				map.put(productId, true);
				if (mGoodsListAdapter != null) {
					mGoodsListAdapter.refresh(map);
					mGoodsListAdapter.notifyDataSetChanged();
					ShoppingCarts cItem = cFHashMap.get(productId);
					if (cItem == null) {
						cItem = new ShoppingCarts();
						cItem.setProductId(productId);
						cFHashMap.put(productId, cItem);
					}
					// Marked selected, so this line counts toward the totals recomputed when the
					// animation ends.
					cItem.selected = true;
					cItem.setCount(mShoppingCartInfo.getProductCount());
					cItem.setPrice(mShoppingCartInfo.getProductPrice());
					// The animation, and with it the total refresh, runs only when an adapter
					// exists.
					doAnim(draw, start_locs);

				}

				break;
			}
		} else if (url
				.equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFee")) {
			ShopCartCountTotalInfo shopCartCountTotalInfo = (ShopCartCountTotalInfo) result;
			switch (shopCartCountTotalInfo.getResultCode()) {
			case -1:
				GlobalUtil.showToastString(mContext, R.string.shopping_car_abnormal);
				break;
			case 0:
				// Result code 0 writes the server's total fee and count directly.
				totalFee.setText("￥" + shopCartCountTotalInfo.getTotalFee());
				count.setText("" + shopCartCountTotalInfo.getCount());
				break;

			default:
				break;
			}
		} else if (url
				.equals("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId")) {
			ShoppingCartSelectedInfo shoppingCartSelectedInfo = (ShoppingCartSelectedInfo) result;
			// A fresh map is built and must be pushed into the adapter below. A product missing
			// from the cart gets no key, so its cell shows no check mark.
			map = new HashMap<Long, Boolean>();
			for (int i = 0; i < shoppingCartSelectedInfo.getShoppingCartList().size(); i++) {
				map.put(shoppingCartSelectedInfo.getShoppingCartList().get(i)
						.getProductId(),
						shoppingCartSelectedInfo.getShoppingCartList().get(i).selected);
			}
			if (mGoodsListAdapter != null) {
				mGoodsListAdapter.refresh(map);
				mGoodsListAdapter.notifyDataSetChanged();
			}
		} else if (url
				.equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail")) {
			ShoppingCartCountAndTotalFeeInfo mCountTotalfee = (ShoppingCartCountAndTotalFeeInfo) result;
			if (mCountTotalfee.getResultCode() == 0) {
				cFHashMap = new HashMap<Long, ShoppingCarts>();
				countNum = 0;
				countPrice = 0;
				for (ShoppingCarts shoppingCarts : mCountTotalfee.getShoppingCartList()) {
					cFHashMap.put(shoppingCarts.getProductId(), shoppingCarts);
					if (shoppingCarts.selected) {
						countNum += shoppingCarts.getCount();
						countPrice = DoubleUtil.add(countPrice, DoubleUtil.mul(
								shoppingCarts.getCount(), shoppingCarts.getPrice()));
					}
				}
				count.setText("" + countNum);
				// The count badge is hidden when no selected units remain.
				if (countNum > 0) {
					totalFee.setText("￥"
							+ DoubleUtil.round(countPrice, 2));
					count.setVisibility(View.VISIBLE);
				} else {
					totalFee.setText("￥0.00");
					count.setVisibility(View.INVISIBLE);
				}
			}
		}
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);
		if (noNet != null)
			noNet.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String url, Exception exception) {
		// A failure hides the loading layer and dialog, ends the pull, and shows the no-network
		// layer only when the device is offline.
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mListView.onRefreshComplete();
		if (!GlobalUtil.checkNetworkState(mContext))
			noNet.setVisibility(View.VISIBLE);
	}

	/**
	 * If a clear is pending, the overlay is emptied before the new animation starts. The finally
	 * block leaves isClean true, so each later call also empties the overlay first until myHandler
	 * resets the flag.
	 */
	public void doAnim(Drawable drawable, int[] start_location) {
		if (!isClean) {
			setAnim(drawable, start_location);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	// 创建动画层
	private FrameLayout createAnimLayout() {
		// A transparent full-window FrameLayout is added to the decor view, so the animated image
		// can move over any content, including the cart bar.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 将View添加到动画层
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// location comes from getLocationInWindow and is applied as margins, giving the copy a 90
		// dp square at the thumbnail's window position.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this, 90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. Example: 90 dp at density 2.75 is 247.5 + 0.5 = 248.0,
		// giving 248.
		return (int) (dpValue * scale + 0.5f);
	}

	private void setAnim(Drawable drawable, int[] start_location) {
		// Shrinks from 1.5× to nothing about a point 10% into the view, for AnimationDuration ms.
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);

		ImageView iview = new ImageView(this);
		iview.setImageDrawable(drawable);
		final View view = addViewToAnimLayout(animation_viewGroup, iview,
				start_location);
		view.setAlpha(0.6f);

		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		// The end point is the count badge's position in the window.
		count.getLocationInWindow(end_location);

		// The translation is relative to the start. Example: start (100, 400) and badge (600,
		// 1200) move the copy by (500, 800).
		int endX = end_location[0] - start_location[0];
		int endY = end_location[1] - start_location[1];
		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

		Animation mRotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);

		// true makes the rotate, scale and translate share one interpolator. fillAfter keeps the
		// final, zero-scale state, so the copy stays invisible until the overlay is emptied.
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);

		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				number++;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Recomputes the count and price from the selected cart lines once the image
				// lands, so the displayed totals change at the end of the animation.
				Iterator iter = cFHashMap.entrySet().iterator();
				countNum = 0;
				countPrice = 0;
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Long key = (Long) entry.getKey();
					Log.d(TAG, "" + key);
					if (cFHashMap.get(key).selected) {
						countNum += cFHashMap.get(key).getCount();
						countPrice = DoubleUtil.add(
								countPrice,
								DoubleUtil.mul(cFHashMap.get(key).getPrice(),
										cFHashMap.get(key).getCount()));
					}

				}
				if (countNum > 0) {
					totalFee.setText("￥"
							+ DoubleUtil.round(countPrice, 2));
					count.setVisibility(View.VISIBLE);
				} else {
					totalFee.setText("￥0.00");
					count.setVisibility(View.INVISIBLE);
				}
				count.setText("" + countNum);
				number--;
				// The overlay is cleared only when no other animation is still running, and the
				// clear is posted through myHandler rather than done inside this callback.
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}
			}

		});

		view.startAnimation(mAnimationSet);

	}

	@Override
	public void onLowMemory() {
		// Empties the animation overlay to release its image views, then leaves isClean false.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();

		}
		isClean = false;
		super.onLowMemory();
	}

	/**
	 * Grid adapter over GoodsData. It reads check marks from the map it was given and sends buy
	 * taps back to addShopToCar.
	 */
	public class GoodsListAdapter extends ArrayAdapter<GoodsData> {
		private Bitmap mBitmap;
		private Bitmap mSelectedItemBitmap;
		private LayoutInflater mLayoutInflater;
		private ViewHolder viewHolder = null;
		private Drawable mAnimationThumb = null;
		private ViewHolder mAnimationViewHolder = null;
		private Drawable mThumb = null;
		HashMap<Long, Boolean> map;

		public GoodsListAdapter(Context context, List<GoodsData> objects,
				HashMap<Long, Boolean> map) {
			// Resource id 0 is passed because getView inflates its own layout.
			super(context, 0, objects);
			// This assigns the activity's mContext field, because the adapter declares none of its
			// own.
			mContext = context;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.map = map;
		}

		/**
		 * Swaps in the map instance and redraws the cells.
		 */
		public void refresh(HashMap<Long, Boolean> map) {
			this.map = map;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GoodsData goodsInfo = null;
			Log.v("asd", "position =" + position);
			if (position >= 0) {
				goodsInfo = getItem(position);
			}
			// A recycled view reuses the holder stored in its tag, so findViewById runs only when
			// a cell is first inflated.
			if (convertView == null) {
				convertView = mLayoutInflater
						.inflate(R.layout.gridview_item, null, false);
				viewHolder = new ViewHolder();
				viewHolder.mName = (TextView) convertView
						.findViewById(R.id.gridview_item_name);
				viewHolder.mPrice = (TextView) convertView
						.findViewById(R.id.gridview_item_price);
				viewHolder.mThumbnail = (ImageView) convertView
						.findViewById(R.id.gridview_item_button);
				viewHolder.buy = (Button) convertView.findViewById(R.id.gridview_item_buy);
				viewHolder.isChick = (ImageView) convertView
						.findViewById(R.id.gridview_item_ischick);
				viewHolder.isZheKou = (ImageView) convertView
						.findViewById(R.id.gridview_item_zhekou);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final long goodId = goodsInfo.goodsId;
			final int level1 = goodsInfo.goodsLevel1;
			// The check mark depends only on whether the product id is a key in map, so an entry
			// whose flag is false still shows it.
			if (map != null && map.get(goodId) != null) {
				viewHolder.isChick.setVisibility(View.VISIBLE);

			} else {
				viewHolder.isChick.setVisibility(View.INVISIBLE);
			}
			// A positive old price marks the item as discounted.
			if (goodsInfo.goodsOldPrice > 0) {
				viewHolder.isZheKou.setVisibility(View.VISIBLE);
			} else {
				viewHolder.isZheKou.setVisibility(View.INVISIBLE);
			}
			// A new listener is installed on each bind, because a recycled view would otherwise
			// keep the previous item's id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("productId", goodId);
					intent.putExtra("level1", level1);
					intent.putExtra("storeId", storeId);
					mContext.startActivity(intent);
				}
			});
			if (goodsInfo != null) {
				viewHolder.mName.setText(goodsInfo.getGoodsName());
				viewHolder.mPrice.setText("￥" + goodsInfo.getGoodsPrice());
				if ((goodsInfo.getGoodsIconUrl() != null)
						&& (goodsInfo.getGoodsIconUrl().size() > 0)) {
					imageloadrProvider.disPlayStore(goodsInfo.getGoodsIconUrl().get(0),
							viewHolder.mThumbnail);
				} else {
					imageloadrProvider.disPlayStore(
							"http://",
							viewHolder.mThumbnail);
				}
				// The buy tap reads the thumbnail's window position and its current drawable at
				// click time, and these become the start of the fly animation.
				final ImageView imgi = viewHolder.mThumbnail;
				viewHolder.buy.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int[] start_location = new int[2];
						imgi.getLocationInWindow(start_location);
						Drawable drawable = imgi.getDrawable();
						addShopToCar(goodId, drawable, start_location);
					}
				});

			}
			return convertView;
		}

		/**
		 * Holds a cell's child views in the convert view's tag.
		 */
		class ViewHolder {
			TextView mName;
			TextView mPrice;
			ImageView mThumbnail;
			Button buy;
			ImageView isChick;
			ImageView isZheKou;
		}
	}
}
