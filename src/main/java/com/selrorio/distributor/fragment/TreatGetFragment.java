/*
 * Lists the user's orders with status 3 in a pull-to-refresh list, five per page, from the order
 * pagination endpoint. refresh clears the local list, sets the request body to page 1 and posts
 * it. Each reply sets the body to the page after the one returned, so a pull-up asks for the next
 * page. isEnd stops further requests once page times pageCount reaches totalCount. Loads start
 * from onResume while visible, from setUserVisibleHint after the first resume, from pull-down,
 * from the adapter's item callback and from the no-network retry button.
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

public class TreatGetFragment extends Fragment implements HttpNetProvider.CallResult {
	private static final String TAG = "UserOrderActivity";
	private HttpNetProvider httpNetProvider;
	private PullToRefreshListView mListView;
	private UserOrderAdapter mUserOrderAdapter;
	private FrameLayout lodding;
	private FrameLayout noNet;
	View v;
	protected boolean isVisible;

	private List<OrderList> mUserOrderList;
	private PostUserOrderBody mPostUserOrderBody = new PostUserOrderBody();
	private int totalCountSave = -1;
	/**
	 * Page the next request asks for. refresh sets it to 1, and getResult sets it to the returned
	 * page plus one.
	 */
	private int nowPage;
	/**
	 * Set once the last page has arrived. Every reload path clears it before calling refresh.
	 */
	private boolean isEnd;
	private int totalCount;
	private boolean isFrist = true;

	private int userId;
	private boolean hasResumed = false;// 是否已经过首次onResume

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.treat_get, null);
		httpNetProvider = HttpNetProvider.getInstance();
		isEnd = false;
		mUserOrderList = new ArrayList<OrderList>();
		// The list, provider and adapter are created before initView, because the listeners set up
		// there use them.
		mUserOrderAdapter = new UserOrderAdapter(getActivity());
		initView();
		return v;
	}

	/**
	 * Clearing here only affects the local list. The adapter's content is replaced only when the
	 * page-1 reply arrives.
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
		// hasResumed marks that the first resume has happened. Only the first resume shows the loading
		// layout, and lazyLoad runs only after it.
		if (!hasResumed) {
			hasResumed = true;
			lodding.setVisibility(View.VISIBLE);
		}
		// Each resume while visible reloads from page 1, which discards pages added by earlier
		// pull-ups.
		if (getUserVisibleHint()) {
			isEnd = false;
			refresh();
		}
		super.onResume();
	}

	private void initListener() {
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isEnd = false;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up posts the body as getResult left it, which is the next page. After the
				// last page, no request is sent.
				if (mUserOrderAdapter != null) {

					if (isEnd == false) {
						postUserOrderInfo();
					} else {

						// 已无更多订单，稍等后结束刷新状态
						new AsyncTask<Void, Void, Void>() {

							// The background sleep delays the toast and onRefreshComplete by 500
							// ms. onPostExecute then runs them on the main thread.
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
								Toast.makeText(getActivity(), "没有订单了",
										Toast.LENGTH_SHORT).show();
								mListView.onRefreshComplete();
							}

						}.execute();
					}

				}
			}
		};
	}

	private void initView() {
		// The no-network panel and its button come from the activity layout, so other screens in
		// the activity share them.
		noNet = (FrameLayout) getActivity().findViewById(R.id.not_net);
		lodding = (FrameLayout) v.findViewById(R.id.loaddingTreatGet);
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.TreatGet_pay_list);
		mUserOrderAdapter
				.setmListener(new UserOrderAdapter.CallBackItemListener() {

					@Override
					public void callBackItem() {
						isEnd = false;
						refresh();
					}
				});
		initListener();

		mListView.setAdapter(mUserOrderAdapter);
		mListView.setOnRefreshListener(onRefreshListener);

	}

	/**
	 * Sends mPostUserOrderBody in its current state, so its page must already be set by refresh or
	 * by the previous reply.
	 */
	private void postUserOrderInfo() {
		Log.d(TAG, "xxxx");
		httpNetProvider.HttpPost(
				"/order/getOrderListForPagination",
				mPostUserOrderBody, UserOrderListInfo.class,
				TreatGetFragment.this);
	}

	/**
	 * 组装发送的数据
	 */
	private void setPostData(int nowPage) {
		// If getUserId is negative, the body keeps whatever values it had, and refresh still sends
		// it.
		userId = GlobalUtil.getUserId(getActivity());
		if (userId >= 0) {
			mPostUserOrderBody.setNowPage(nowPage);
			mPostUserOrderBody.setUserId(userId);
			mPostUserOrderBody.setPageCount(5);
			mPostUserOrderBody.setOrderStatus(3);
		}
	}

	@Override
	public <T> void getResult(String url, T result) {
		// A reply that arrives while no activity is attached is dropped, and the loading and
		// no-network views are not touched.
		if (getActivity() == null) {
			return;
		}
		if (url.equals("/order/getOrderListForPagination")) {
			UserOrderListInfo userOrderListInfo = (UserOrderListInfo) result;
			if (userOrderListInfo != null
					&& userOrderListInfo.getOrderlist() != null) {
				Log.d(TAG, userOrderListInfo.getResultCode() + "fdsa"
						+ userOrderListInfo.getOrderlist().size());
			}
			// The page counter is taken from this reply and the body rebuilt, so after the page-1
			// reply the next pull-up asks for page 2.
			nowPage = (userOrderListInfo != null ? userOrderListInfo.getNowPage() : nowPage) + 1;
			setPostData(nowPage);

			if (userOrderListInfo != null) {
				if (userOrderListInfo.getOrderlist() != null) {
					mUserOrderList = userOrderListInfo.getOrderlist();
					// Page 1 replaces the adapter content, also when it is empty. Later pages
					// append.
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
					// For example, page 2 with pageCount 5 and totalCount 10 gives 10 >= 10, so
					// isEnd is set. With totalCount 11, page 3 is requested on the next pull-up.
					if (userOrderListInfo.getNowPage()
							* userOrderListInfo.getPageCount() >= userOrderListInfo
								.getTotalCount()) {
						isEnd = true;
					}
				}

			}
			mListView.onRefreshComplete();
		}
		if (lodding != null) {
			lodding.setVisibility(View.GONE);
		}
		if (noNet != null) {
			noNet.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String url, Exception error) {
		// The retry listener is attached on each failure without network, and it reloads from page
		// 1.
		mListView.onRefreshComplete();
		if (lodding != null) {
			lodding.setVisibility(View.GONE);
		}
		if (noNet != null) {
			if (!GlobalUtil.checkNetworkState(getActivity())) {
				noNet.setVisibility(View.VISIBLE);
				Button button = (Button) getActivity().findViewById(
						R.id.no_net_button);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						isEnd = false;
						refresh();
					}
				});
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onCreateView. The hasResumed guard in onVisible keeps lazyLoad from
		// touching views that do not exist yet.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}

	}

	/**
	 * Before the first resume there are no views to show, and onResume does the first load itself.
	 */
	protected void onVisible() {
		if (hasResumed) {
			lazyLoad();
		}
	}

	protected void onInvisible() {

	}

	/**
	 * Shows the loading layout if the view exists, then reloads from page 1.
	 */
	protected void lazyLoad() {
		httpNetProvider = HttpNetProvider.getInstance();
		if (lodding != null) {

			lodding.setVisibility(View.VISIBLE);
		}
		isEnd = false;
		refresh();
	}
}
