/*
 * Lists the signed-in user's orders five per page in a pull-to-refresh list, fetching each page
 * with a POST to the paginated order endpoint. refresh() writes page 1 into the reused request
 * body and posts it. The reply comes back through getResult, which moves the body to the following
 * page, replaces or extends the adapter's rows, and sets isEnd once the reported total is covered.
 * A pull-up then posts that prepared body, or only shows a toast when isEnd is set. Reloads start
 * from onResume while visible, setUserVisibleHint after the first resume, pull-down, the adapter
 * callback and the no-network retry button.
 */
package com.selrorio.distributor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.adapter.UserOrderAdapter;
import com.selrorio.distributor.adapter.UserOrderAdapter.CallBackItemListener;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.PostUserOrderAll;
import com.selrorio.distributor.bean.UserOrderListInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.HttpNetProvider.CallResult;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPayFragment extends Fragment implements CallResult {

	private static final String TAG = "UserOrderActivity";

	private HttpNetProvider httpNetProvider;
	private List<OrderList> mUserOrderList;
	/**
	 * One object serves every request: setPostData changes it and postUserOrderInfo sends whatever
	 * it holds, so its page field decides what the next pull-up fetches.
	 */
	private PostUserOrderAll mPostUserOrderBody = new PostUserOrderAll();
	private PullToRefreshListView mListView;
	private FrameLayout lodding;
	private FrameLayout noNet;
	private FrameLayout noShop;
	private int totalCountSave = -1;
	private int nowPage;
	private int userId;
	private int totalCount;
	private OnRefreshListener2<ListView> onRefreshListener;
	private UserOrderAdapter mUserOrderAdapter;

	private boolean isFrist = true;
	private boolean hasResumed = false;
	/**
	 * getResult sets this to true once nowPage × pageCount reaches totalCount. Only the reload
	 * paths clear it, so pull-up stops fetching until a full reload.
	 */
	private boolean isEnd;
	View v;

	// 初始化Fragment页面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_all_order, null);
		httpNetProvider = HttpNetProvider.getInstance();
		isEnd = false;
		mUserOrderList = new ArrayList<OrderList>();
		mUserOrderAdapter = new UserOrderAdapter(getActivity());
		Log.d(TAG, "onCreateView");
		initView();
		return v;
	}

	/**
	 * Starting again at page 1 makes the reply take the replace branch in getResult instead of
	 * appending.
	 */
	public void refresh() {
		if (mUserOrderList != null) {
			mUserOrderList.clear();
		}
		nowPage = 1;
		setPostData(nowPage);
		postUserOrderInfo();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		// The loading overlay is shown only on the first resume. Later resumes reload without it
		// while visible.
		if (!hasResumed) {
			hasResumed = true;
			lodding.setVisibility(View.VISIBLE);
		}
		if (getUserVisibleHint()) {
			isEnd = false;
			refresh();
		}
		super.onResume();
	}

	private void initListener() {
		onRefreshListener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isEnd = false;
				refresh();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				if (mUserOrderAdapter == null) {
					return;
				}
				// Pull-up leaves the page number alone and posts the body that the last reply
				// already moved to the next page.
				if (!isEnd) {
					postUserOrderInfo();

				} else {
					// With nothing left to load, the toast and onRefreshComplete run on the UI
					// thread after a 500 ms background sleep. onRefreshComplete ends the pull
					// indicator.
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
							Toast.makeText(
									AllPayFragment.this.getActivity(),
									"没有订单了",
									Toast.LENGTH_SHORT).show();
							mListView.onRefreshComplete();
						}
					}.execute();
				}
			}

		};
	}

	private void initView() {
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.user_order_list);
		// The no-network and empty-order overlays, with their image, text and button, are looked
		// up in the host activity's layout, not in this fragment's view.
		noNet = (FrameLayout) getActivity().findViewById(R.id.not_net);

		noShop = (FrameLayout) getActivity().findViewById(
				R.id.framelayout_shop_car_noshop);
		ImageView noShopImg = (ImageView) getActivity().findViewById(
				R.id.framelayout_shop_car_noshop_img);
		noShopImg.setBackgroundResource(R.drawable.order_status);
		TextView noShopText = (TextView) getActivity().findViewById(
				R.id.framelayout_shop_car_noshop_text);
		noShopText.setText("还没有您的相关订单");
		Button noShopButton = (Button) getActivity().findViewById(
				R.id.framelayout_shop_car_noshop_button);
		noShopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cast requires the host activity to be a MainAcitvity.
				MainAcitvity main = (MainAcitvity) AllPayFragment.this
						.getActivity();
				main.toMian();
			}
		});

		lodding = (FrameLayout) v.findViewById(R.id.loaddingAll);
		initListener();
		mListView.setAdapter(mUserOrderAdapter);
		mUserOrderAdapter.setmListener(new CallBackItemListener() {

			@Override
			public void callBackItem() {
				isEnd = false;
				refresh();

			}
		});
		mListView.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * 分页获得用户订单信息
	 */
	private void postUserOrderInfo() {
		Log.d(TAG, "xxxxxx");
		httpNetProvider.HttpPost("/order/getOrderListForPagination",
				mPostUserOrderBody, UserOrderListInfo.class, this);
	}

	// 传POST数据
	private void setPostData(int page) {
		// getParentFragment() is dereferenced, so this fragment has to sit inside a parent
		// fragment. A negative user id returns before any field is set and leaves the body's
		// earlier values in place.
		userId = GlobalUtil.getUserId(getParentFragment().getActivity().getApplicationContext());
		if (userId < 0)
			return;
		mPostUserOrderBody.setNowPage(page);
		mPostUserOrderBody.setUserId(userId);
		mPostUserOrderBody.setPageCount(5);// 每页显示条数
	}

	@Override
	public <T> void getResult(String url, T result) {
		// A reply that arrives after the fragment is detached is ignored, and every view stays as
		// it was.
		if (getActivity() == null) {
			return;
		}
		{
			if (url.equals("/order/getOrderListForPagination")) {
				UserOrderListInfo userOrderListInfo = (UserOrderListInfo) result;
				// The body is rebuilt for the page after this reply's page, so two overlapping page-1
				// loads do not skip page 2. refresh() resets it to 1.
				nowPage = (userOrderListInfo != null ? userOrderListInfo.getNowPage() : nowPage) + 1;
				setPostData(nowPage);
				if (userOrderListInfo != null && userOrderListInfo.getOrderlist() != null
						&& userOrderListInfo.getOrderlist().size() > 0) {
					noShop.setVisibility(View.GONE);
					mUserOrderList = userOrderListInfo.getOrderlist();
					// Page 1 replaces the adapter's rows together with the total count. Any later
					// page is appended to them.
					if (userOrderListInfo.getNowPage() == 1) {
						if (mUserOrderList != null && mUserOrderList.size() > 0) {

							mUserOrderAdapter.setOrderLists(mUserOrderList,
									userOrderListInfo.getTotalCount());
						}
					} else {
						mUserOrderAdapter.addOrderLists(userOrderListInfo
								.getOrderlist());
					}
					// Example: page 2 at 5 per page against 12 orders gives 10 < 12, so more
					// remain. Page 3 gives 15 ≥ 12 and sets isEnd. An empty reply never sets it.
					if (userOrderListInfo.getNowPage()
							* userOrderListInfo.getPageCount() >= userOrderListInfo
							.getTotalCount()) {
						isEnd = true;
					}
					mUserOrderAdapter.notifyDataSetChanged();
				} else
					noShop.setVisibility(View.VISIBLE); 
				mListView.onRefreshComplete();
			}
		}
		// For any url, once the activity is present, the list is shown and the loading and
		// no-network overlays are hidden.
		if (mListView != null)
			mListView.setVisibility(View.VISIBLE);
		if (lodding != null)
			lodding.setVisibility(View.GONE);
		if (noNet != null)
			noNet.setVisibility(View.GONE);

	}

	@Override
	public void onFailure(String url, Exception e) {
		// The no-network overlay appears only when the connectivity check reports no network. Each
		// such failure installs a fresh retry listener that reloads from page 1.
		mListView.onRefreshComplete();
		if (lodding != null)
			lodding.setVisibility(View.GONE);
		if (noNet != null && !GlobalUtil.checkNetworkState(getActivity())) {
			noNet.setVisibility(View.VISIBLE);
			Button button = (Button) getActivity().findViewById(
					R.id.no_net_button);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					isEnd = false;
					refresh();
				}
			});
		}

	}

	/**
	 * 根据position找到View
	 * 
	 * @param pos
	 * @param mListView
	 * @return
	 */
	public View getViewByPosition(int pos, ListView mListView) {
		// The visible range runs from the first visible position to first + childCount − 1. With
		// first 4 and 3 children that is 4 to 6, so pos 5 returns child 1. Pos 8 gets a new view
		// built by the adapter with no view to recycle.
		final int firstListItemPosition = mListView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ mListView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return mListView.getAdapter()
					.getView(pos, null, mListView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return mListView.getChildAt(childIndex);
		}

	}

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d(TAG, "uservisible");
		// This hint can arrive before the view exists. onVisible loads only after the first
		// onResume, by which time the views have been looked up.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		Log.d(TAG, "onVisible");
		if (hasResumed) {
			lazyLoad();
		}
	}

	protected void onInvisible() {
		Log.d(TAG, "onInvisible");
	}

	/**
	 * Shows the loading overlay and reloads from page 1, clearing isEnd so that pull-up fetches
	 * again.
	 */
	protected void lazyLoad() {
		httpNetProvider = HttpNetProvider.getInstance();
		if (lodding != null)
			lodding.setVisibility(View.VISIBLE);
		isEnd = false;
		refresh();
	}

}
