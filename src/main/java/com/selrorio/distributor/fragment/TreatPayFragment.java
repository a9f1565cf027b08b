/*
 * Shows a paged list of the user's orders with order status 1, five per page, inside a
 * pull-to-refresh list. A refresh resets to page 1 and posts the shared request body through
 * HttpNetProvider. getResult then replaces or extends the adapter's rows, moves the body on to the
 * next page, and sets isEnd once the reply's page times page size reaches the total. Pull-down,
 * the adapter's item callback, the no-network button, onResume and becoming visible all call
 * refresh, while pull-up posts whatever page the body already holds.
 */
package com.selrorio.distributor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.UserOrderAdapter;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.PostUserOrderBody;
import com.selrorio.distributor.bean.UserOrderListInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class TreatPayFragment extends Fragment implements HttpNetProvider.CallResult {
	private static final String TAG = "UserOrderActivity";

	/**
	 * Single request body reused by every post; setPostData changes it in place, so it holds
	 * whatever page the last refresh or reply wrote.
	 */
	private PostUserOrderBody mPostUserOrderBody = new PostUserOrderBody();

	/**
	 * Loading overlay from this fragment's layout, shown on the first resume and in lazyLoad,
	 * hidden when any reply or failure arrives.
	 */
	private FrameLayout lodding;

	/**
	 * Looked up in the host activity's layout rather than in v, so the activity owns this view.
	 */
	private FrameLayout noNet;

	private int totalCountSave = -1;

	private PullToRefreshListView mListView;

	private int userId;

	private List<OrderList> mUserOrderList;

	private UserOrderAdapter mUserOrderAdapter;

	/**
	 * Next page to request: 1 after refresh, then the reply's page plus one.
	 */
	private int nowPage;

	private int totalCount;

	/**
	 * Once true, pull-up shows a toast instead of posting; every caller of refresh clears it
	 * first, since refresh itself leaves it alone.
	 */
	private boolean isEnd;

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;

	private boolean isFrist = true;

	private HttpNetProvider httpNetProvider;
	private boolean hasResumed = false;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// v must be set before initView runs, because initView finds the list and overlay through
		// it.
		v = inflater.inflate(R.layout.treat_pay, null);
		Log.d("countpricer", "oncreate");

		httpNetProvider = HttpNetProvider.getInstance();
		isEnd = false;

		mUserOrderList = new ArrayList<OrderList>();
		mUserOrderAdapter = new UserOrderAdapter(getActivity());

		initView();
		return v;
	}

	/**
	 * Clears the held list, resets to page 1, refills the body and posts; the reply lands in
	 * getResult.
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
		Log.d("countpricer", "onresume");
		// hasResumed marks that the view has been resumed once. Only then may onVisible load, since
		// setUserVisibleHint can run before the views exist.
		if (hasResumed == false) {
			hasResumed = true;
			lodding.setVisibility(View.VISIBLE);
		}
		// A visible fragment reloads from page 1 on every resume, not just the first.
		if (this.getUserVisibleHint()) {
			isEnd = false;
			refresh();
		}
		super.onResume();

	}

	/**
	 * 监听滚动 刷新
	 */
	private void initListener() {
		this.onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isEnd = false;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While pages remain, the body already carries the next page number written by
				// getResult, so this post appends.
				if (mUserOrderAdapter != null) {
					if (!isEnd) {
						postUserOrderInfo();
					} else {
						// At the end, the task sleeps about 500 ms off the main thread, then shows
						// the no-more-orders toast and closes the pull indicator on the main
						// thread.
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
								Toast.makeText(getActivity(), "没有订单了", Toast.LENGTH_SHORT)
										.show();
								mListView.onRefreshComplete();
							}

						}.execute();
					}
				}
			}
		};

	}

	private void initView() {
		noNet = (FrameLayout) getActivity().findViewById(R.id.not_net);
		lodding = (FrameLayout) v.findViewById(R.id.loaddingTreatPay);
		mListView = (PullToRefreshListView) v.findViewById(R.id.treat_pay_list);
		initListener();
		mListView.setAdapter(mUserOrderAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mUserOrderAdapter
				.setmListener(new UserOrderAdapter.CallBackItemListener() {

					@Override
					public void callBackItem() {
						// Any change an adapter item reports reloads the list from page 1.
						isEnd = false;
						refresh();

					}
				});

	}

	private void postUserOrderInfo() {
		Log.d(TAG, "xxxx");
		// The reply comes back through getResult or onFailure with this same path as url.
		httpNetProvider.HttpPost("/order/getOrderListForPagination",
				mPostUserOrderBody, UserOrderListInfo.class, this);
	}

	private void setPostData(int nowPage) {
		// The user id is read on every call; a negative id returns before the body is touched, so
		// it keeps its earlier values.
		userId = GlobalUtil.getUserId(getActivity());
		if (userId < 0) {
			return;
		}
		mPostUserOrderBody.setNowPage(nowPage);
		mPostUserOrderBody.setUserId(userId);
		mPostUserOrderBody.setPageCount(5);
		mPostUserOrderBody.setOrderStatus(1);
	}

	@Override
	public <T> void getResult(String url, T params) {
		// Replies that arrive after the fragment is detached are dropped before any view is
		// touched.
		if (getActivity() == null) {
			return;
		}
		if (url.equals("/order/getOrderListForPagination")) {
			UserOrderListInfo userOrderListInfo = (UserOrderListInfo) params;
			if (userOrderListInfo != null
					&& userOrderListInfo.getOrderlist() != null) {
				Log.d(TAG, "" + userOrderListInfo.getResultCode() + "fdsa"
						+ userOrderListInfo.getOrderlist().size());
			}
			// The next page comes from the reply's own page, not the local counter: a reply for
			// page 2 sets nowPage to 3. With no reply object, the local count just goes up by one.
			nowPage = (userOrderListInfo != null ? userOrderListInfo.getNowPage() : nowPage) + 1;
			setPostData(nowPage);
			if (userOrderListInfo != null
					&& userOrderListInfo.getOrderlist() != null) {

				mUserOrderList = userOrderListInfo.getOrderlist();

				// Page 1 replaces the adapter's rows and passes the total count; any later page is
				// appended.
				if (userOrderListInfo.getNowPage() == 1) {
					// 加载第一页
					if (mUserOrderList != null) {
						mUserOrderAdapter.setOrderLists(mUserOrderList,
								userOrderListInfo.getTotalCount());
					}
				} else {
					mUserOrderAdapter.addOrderLists(userOrderListInfo
							.getOrderlist());
				}

				mUserOrderAdapter.notifyDataSetChanged();

				// Example: page 2 at 5 per page with a total of 12 gives 10 < 12, so more remain;
				// page 3 gives 15 >= 12, and isEnd becomes true.
				if (userOrderListInfo.getNowPage()
						* userOrderListInfo.getPageCount() >= userOrderListInfo
						.getTotalCount()) {
					isEnd = true;
				}
			}
			// Closes the pull animation whether or not the reply held a list.
			mListView.onRefreshComplete();
		}

		// The overlays are hidden for any url, including one not handled above.
		if (lodding != null) {
			lodding.setVisibility(View.GONE);
		}
		if (noNet != null) {
			noNet.setVisibility(View.GONE);
		}

	}

	@Override
	public void onFailure(String url, Exception ex) {
		mListView.onRefreshComplete();
		if (lodding != null) {
			lodding.setVisibility(View.GONE);
		}
		// The no-network view appears only when the device reports no connection; other failures
		// just close the spinner and overlay.
		if (noNet != null && !GlobalUtil.checkNetworkState(getActivity())) {
			noNet.setVisibility(View.VISIBLE);
			Button button = (Button) getActivity().findViewById(
					R.id.no_net_button);
			// The activity's retry button gets a new listener on each such failure, replacing the
			// old one, and reloads from page 1.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isEnd = false;
					refresh();
				}
			});
		}

	}

	protected boolean isVisible;

	/**
	 * 在这里实现Fragment数据的缓加载.
	 * 
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// super runs first so that getUserVisibleHint below reads the new value.
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("countpricer", "setUserVisibleHint");
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		Log.d("countpricer", "onVisible");
		// Before the first onResume the views may not exist, so visibility alone does nothing;
		// onResume then loads if the fragment is visible.
		if (hasResumed == true) {
			lazyLoad();
		}
	}

	protected void onInvisible() {
		Log.d("countpricer", "onInvisible");
	}

	protected void lazyLoad() {

		if (lodding != null) {
			lodding.setVisibility(View.VISIBLE);
		}
		httpNetProvider = HttpNetProvider.getInstance();
		isEnd = false;
		refresh();
	}
}
