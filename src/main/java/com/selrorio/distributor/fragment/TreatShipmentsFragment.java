/*
 * Shows a paged list of the user's orders with order status 2, five per page, in a pull-to-refresh
 * list, using the same request-and-reply cycle as its sibling fragments. refresh restarts at page
 * 1, clears isEnd and posts the shared body. getResult sets the adapter's rows from page 1 or
 * appends later pages, advances the body to the next page, and flags the end when page times page
 * size covers the total. Loading waits for the first onResume and is then triggered by resume,
 * visibility, pull gestures, item callbacks or the retry button.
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

public class TreatShipmentsFragment extends Fragment implements HttpNetProvider.CallResult {
	private static final String TAG = "UserOrderActivity";

	/**
	 * Shared request body; setPostData writes page, user, page size and status into it before each
	 * post.
	 */
	private PostUserOrderBody mPostUserOrderBody = new PostUserOrderBody();

	/**
	 * Overlay from this fragment's layout, hidden again by getResult or onFailure.
	 */
	private FrameLayout lodding;

	/**
	 * Taken from the activity's layout, so sibling fragments can reach the same view.
	 */
	private FrameLayout noNet;

	private int totalCountSave = -1;

	private PullToRefreshListView mListView;

	private int userId;

	private List<OrderList> mUserOrderList;

	private UserOrderAdapter mUserOrderAdapter;

	/**
	 * Page to send next; refresh sets it to 1 and each reply sets it one past the reply's page.
	 */
	private int nowPage;

	private int totalCount;

	/**
	 * Blocks pull-up loading after the last page; refresh clears it here itself, unlike the other
	 * paths, which also clear it before calling.
	 */
	private boolean isEnd;

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;

	private boolean isFrist = true;

	private HttpNetProvider httpNetProvider;
	private boolean hasResumed = false;

	View v;
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initView reads its views through v, so v is assigned before it runs.
		v = inflater.inflate(R.layout.treat_shipments, null);

		httpNetProvider = HttpNetProvider.getInstance();

		isEnd = false;

		mUserOrderList = new ArrayList<OrderList>();
		mUserOrderAdapter = new UserOrderAdapter(getActivity());

		initView();
		return v;
	}

	/**
	 * Empties the local list and posts page 1; the adapter's rows change only when the reply
	 * arrives.
	 */
	public void refresh() {
		if (mUserOrderList != null) {
			mUserOrderList.clear();
		}
		nowPage = 1;
		isEnd = false;
		setPostData(nowPage);
		postUserOrderInfo();
	}

	@Override
	public void onResume() {
		// The loading overlay is shown only on the first resume. hasResumed then lets later visibility
		// changes trigger lazyLoad.
		if (hasResumed == false) {
			hasResumed = true;
			lodding.setVisibility(View.VISIBLE);
		}
		// Only a visible fragment loads on resume; a hidden one waits for setUserVisibleHint.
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
				// With pages remaining, getResult has already set the body to the following page,
				// so posting fetches the next batch.
				if (mUserOrderAdapter != null) {
					if (!isEnd) {
						postUserOrderInfo();
					} else {
						// At the end, the task waits about 500 ms in the background, then shows
						// the no-more-orders toast and ends the refresh on the main thread.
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
		lodding = (FrameLayout) v.findViewById(R.id.loaddingTreatShipment);
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.shipment_pay_list);
		initListener();
		mListView.setAdapter(mUserOrderAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mUserOrderAdapter
				.setmListener(new UserOrderAdapter.CallBackItemListener() {

					@Override
					public void callBackItem() {
						// An item callback restarts from page 1; refresh clears isEnd itself, so
						// no reset is needed here.
						refresh();
					}
				});
	}

	private void postUserOrderInfo() {
		Log.d(TAG, "xxxx");
		// Answered asynchronously through getResult or onFailure, keyed by this path.
		httpNetProvider.HttpPost("/order/getOrderListForPagination",
				mPostUserOrderBody, UserOrderListInfo.class, this);
	}

	private void setPostData(int nowPage) {
		// A negative stored user id leaves the body unchanged from the previous call.
		userId = GlobalUtil.getUserId(getActivity());
		if (userId < 0) {
			return;
		}
		mPostUserOrderBody.setNowPage(nowPage);
		mPostUserOrderBody.setUserId(userId);
		mPostUserOrderBody.setPageCount(5);
		// Status 2 and five per page select what this list shows.
		mPostUserOrderBody.setOrderStatus(2);
	}

	@Override
	public <T> void getResult(String url, T params) {
		// A reply after detach is ignored, so no view of a finished fragment is used.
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
			// Page number and body are set from this reply's page, so the next pull-up
			// requests the following page.
			nowPage = (userOrderListInfo != null ? userOrderListInfo.getNowPage() : nowPage) + 1;
			setPostData(nowPage);
			if (userOrderListInfo != null
					&& userOrderListInfo.getOrderlist() != null) {

				mUserOrderList = userOrderListInfo.getOrderlist();

				// A reply for page 1 replaces the rows along with the total; any other page is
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
				// Example: with 5 per page and a total of 8, page 1 gives 5 < 8, and page 2 gives
				// 10 >= 8, so isEnd turns true.
				if (userOrderListInfo.getNowPage()
						* userOrderListInfo.getPageCount() >= userOrderListInfo
						.getTotalCount()) {
					isEnd = true;
				}
			}
			// Closes the pull animation even when the reply had no list.
			mListView.onRefreshComplete();
		}

		// Both overlays are hidden after any reply, whatever its url.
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
		// The no-network view shows only when the device has no connection; other errors just stop
		// the spinner.
		if (noNet != null && !GlobalUtil.checkNetworkState(getActivity())) {
			noNet.setVisibility(View.VISIBLE);
			Button button = (Button) getActivity().findViewById(
					R.id.no_net_button);
			// Each such failure installs a fresh listener on the activity's button that reloads
			// from page 1.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isEnd = false;
					refresh();
				}
			});
		}

	}

	/**
	 * 在这里实现Fragment数据的缓加载.
	 * 
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This may be called before onCreateView. hasResumed stays false until onResume, so no view is
		// touched that early.
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// Loads only after the first onResume; before that, onResume does the first load itself.
		if (hasResumed == true) {
			lazyLoad();
		}
	}

	protected void onInvisible() {
	}

	/**
	 * Shows the overlay, then reloads from page 1 with the end flag cleared.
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
