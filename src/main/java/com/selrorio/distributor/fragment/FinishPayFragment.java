/*
 * Lists the signed-in user's orders requested with order status 10, five per page, in a
 * pull-to-refresh list. refresh() writes page 1 into the reused request body and posts it.
 * getResult moves the body to the next page, replaces the adapter's rows on page 1 or appends them
 * otherwise, and sets isEnd when page × page size reaches the total. Pull-up posts the prepared
 * body unless isEnd is set, in which case it only shows a toast. Reloads come from onResume while
 * visible, setUserVisibleHint after the first resume, pull-down, the adapter callback and the
 * no-network retry.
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
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.UserOrderAdapter;
import com.selrorio.distributor.adapter.UserOrderAdapter.CallBackItemListener;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.PostUserOrderBody;
import com.selrorio.distributor.bean.UserOrderListInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.HttpNetProvider.CallResult;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class FinishPayFragment extends Fragment implements CallResult {

	private static final String TAG = "FinishPayFragment";

	private HttpNetProvider httpNetProvider;

	private int userId;

	/**
	 * setPostData changes this object and postUserOrderInfo sends it exactly as it stands.
	 */
	private PostUserOrderBody mPostUserOrderBody = new PostUserOrderBody();

	private PullToRefreshListView mListView;

	private int nowPage;

	private int totalCount;

	private int totalCountSave = -1;

	private boolean isFrist = true;

	private boolean hasResumed = false;

	private boolean isEnd;

	View v;

	private FrameLayout lodding;

	private List<OrderList> mUserOrderList;

	private UserOrderAdapter mUserOrderAdapter;

	private FrameLayout noNet;

	private OnRefreshListener2<ListView> onRefreshListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.finish_pay, null);// 加载Fragment的xml资源文件
		httpNetProvider = HttpNetProvider.getInstance();
		isEnd = false;
		mUserOrderList = new ArrayList<OrderList>();
		mUserOrderAdapter = new UserOrderAdapter(getActivity());

		initView();
		return v;
	}

	/**
	 * Resetting to page 1 makes the reply take the replace branch in getResult.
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
		if (!hasResumed) {
			hasResumed = true;
			// The overlay is dereferenced directly, so onCreateView must have run initView before
			// the first resume.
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
				// Posts the body that the last reply already moved to the next page.
				if (!isEnd) {
					postUserOrderInfo();
				} else {
					// When the list is exhausted, the toast and onRefreshComplete run on the UI
					// thread after a 500 ms sleep, which ends the pull indicator.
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
									FinishPayFragment.this.getActivity(),
									"没有订单了", Toast.LENGTH_SHORT).show();
							mListView.onRefreshComplete();
						}
					}.execute();
				}
			}

		};
	}

	private void initView() {// 初始化控件
		// The no-network overlay comes from the host activity's layout. The loading overlay and
		// the list come from this fragment's view.
		noNet = (FrameLayout) getActivity().findViewById(R.id.not_net);
		lodding = (FrameLayout) v.findViewById(R.id.loaddingFinishPay);
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.finish_pay_list);
		initListener();
		mListView.setAdapter(mUserOrderAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mUserOrderAdapter.setmListener(new CallBackItemListener() {

			@Override
			public void callBackItem() {
				isEnd = false;
				refresh();
			}
		});

	}

	/**
	 * 分页获得用户订单信息
	 */
	private void postUserOrderInfo() {

		Log.d(TAG, "xxxx");
		httpNetProvider.HttpPost("/order/getOrderListForPagination",
				mPostUserOrderBody, UserOrderListInfo.class, this);

	}

	// 传POST数据
	private void setPostData(int page) {
		// The id is read from the activity directly. A negative id sets nothing, so the body keeps
		// its earlier page, user and status.
		userId = GlobalUtil.getUserId(getActivity());
		if (userId >= 0) {
			mPostUserOrderBody.setNowPage(page);
			mPostUserOrderBody.setUserId(userId);
			mPostUserOrderBody.setPageCount(5);// 每页显示条数
			// Every request from this fragment carries order status 10.
			mPostUserOrderBody.setOrderStatus(10);
		}
	}

	@Override
	public <T> void getResult(String url, T result) {
		// Replies that arrive after detachment are dropped.
		if (getActivity() == null) {
			return;
		}
		{
			if (url.equals("/order/getOrderListForPagination")) {
				UserOrderListInfo userOrderListInfo = (UserOrderListInfo) result;
				if (userOrderListInfo != null
						&& userOrderListInfo.getOrderlist() != null) {
					Log.d(TAG, userOrderListInfo.getResultCode() + "fdsa"
							+ userOrderListInfo.getOrderlist().size());
				}
				// The next pull-up asks for the page after this reply's page.
				nowPage = (userOrderListInfo != null ? userOrderListInfo.getNowPage() : nowPage) + 1;
				setPostData(nowPage);
				// Unlike the all-orders list, an empty list still enters this branch. An empty
				// page 1 empties the adapter, and no empty-list overlay is shown.
				if (userOrderListInfo != null
						&& userOrderListInfo.getOrderlist() != null) {
					mUserOrderList = userOrderListInfo.getOrderlist();
					if (userOrderListInfo.getNowPage() == 1) {
						if (mUserOrderList != null) {
							mUserOrderAdapter.setOrderLists(mUserOrderList,
									userOrderListInfo.getTotalCount());
						}
					} else {
						mUserOrderAdapter.addOrderLists(userOrderListInfo
								.getOrderlist());
					}
					mUserOrderAdapter.notifyDataSetChanged();
					// Example: page 2 at 5 per page with 12 total gives 10 < 12, so paging
					// continues. Page 3 gives 15 ≥ 12 and sets isEnd. Because an empty list also
					// reaches this point, an empty page 1 with total 0 gives 5 ≥ 0 and sets isEnd
					// too.
					if (userOrderListInfo.getNowPage()
							* userOrderListInfo.getPageCount() >= userOrderListInfo
							.getTotalCount()) {
						isEnd = true;
					}

				}
				mListView.onRefreshComplete();
			}

		}
		// The list's visibility is left unchanged here. Only the loading and no-network overlays
		// are hidden.
		if (lodding != null)
			lodding.setVisibility(View.GONE);
		if (noNet != null)
			noNet.setVisibility(View.GONE);

	}

	@Override
	public void onFailure(String url, Exception e) {
		// Stops the pull indicator first. The no-network overlay and its retry listener are set up
		// only when the connectivity check finds no network.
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

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading waits for the first onResume, because this hint may arrive before onCreateView.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		if (hasResumed) {
			lazyLoad();
		}
	}

	protected void onInvisible() {
	}

	/**
	 * Reloads from page 1 with isEnd cleared, showing the loading overlay when it exists.
	 */
	protected void lazyLoad() {
		httpNetProvider = HttpNetProvider.getInstance();
		if (lodding != null) {
			lodding.setVisibility(View.VISIBLE);
			Log.i(TAG, "lazyload");
		}
		isEnd = false;
		refresh();
	}

}
