/*
 * Shows a paged, pull-to-refresh list of stores that match a search term near the user's stored
 * location. onCreate reads the term from the "key" extra, builds the views and posts the request
 * for page 1. Each pull-down restarts at page 1, and each pull-up asks for the next page until the
 * server's paging totals show none remain. Responses come back through the CallResult callbacks,
 * which advance nowPage, set isEnd, and either replace or extend the adapter's list. nowPage and
 * isEnd are the paging state shared by the refresh listener, the request builder and the result
 * handler.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.MarketListAdapter;
import com.selrorio.distributor.bean.PaginationStoreListInfo;
import com.selrorio.distributor.bean.PostUserLocationInfo;
import com.selrorio.distributor.bean.StoreInfo;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;

public class SearchDistributorData extends BaseActivity implements HttpNetProvider.CallResult {


    Context mContext;

    private HttpNetProvider httpNetProvider;

    private FrameLayout loaddingLayout;
    private PullToRefreshListView mListView;
    private MarketListAdapter mMarketListAdapter;
    private PaginationStoreListInfo mPaginationStoreListInfo = null;

    /**
     * Search term from the launching intent, sent as the name filter on every page request.
     */
    private String key;
    /**
     * Page number the next request asks for; it starts at 1, pull-down resets it and each
     * successful response increases it.
     */
    private int nowPage = 1;

    private ArrayList<StoreInfo> storelist;

    /**
     * Set once a response shows the last page was reached, so pull-up skips the request.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_distributor_data);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        selrorioApplication.getInstance().addActivity(this);
        httpNetProvider = HttpNetProvider.getInstance();
        if (getIntent() != null) {
            key = getIntent().getStringExtra("key");
        }
        mContext = this;
        initView();
        // The loading overlay stays up until getResult or onFailure hides it.
        loaddingLayout.setVisibility(View.VISIBLE);
        PostUserLocalInfo();
    }

    private void initView() {
        TextView mSearchArea = (TextView) findViewById(R.id.search_text);
        mSearchArea.setText("" + key);
        // Tapping the search text reopens the search input screen and closes this one, so a new
        // search opens a fresh result screen.
        mSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SearchDistributorData.this, SearchDistributorLocal.class);
                startActivity(intent);
                finish();
            }
        });

        ImageView back = (ImageView) findViewById(R.id.search_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        mListView = (PullToRefreshListView) findViewById(R.id.market_brower_listview);
        mMarketListAdapter = new MarketListAdapter(mContext);
        mListView.setAdapter(mMarketListAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging: page 1 is requested, and getResult replaces the list
                // instead of appending to it.
                nowPage = 1;
                isEnd = false;
                PostUserLocalInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isEnd) {
                    PostUserLocalInfo();
                } else {
                    // With no pages left, no request is made; the refresh indicator is ended after
                    // a half-second background wait, and a toast reports that there is no more
                    // data.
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
                            Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                        }

                    }.execute();
                }

            }

        });

    }

    private void PostUserLocalInfo() {
        PostUserLocationInfo info = new PostUserLocationInfo();
        // Fixed search radius of 100.0 and 25 stores per page; lat and lng come from the location
        // GlobalUtil has stored for this context.
        info.distance = 100.0F;
        info.lat = Float.valueOf(GlobalUtil.getLocationLat(mContext));
        info.lng = Float.valueOf(GlobalUtil.getLocationLng(mContext));
        info.name = key;
        info.nowPage = nowPage;
        info.pageCount = 25;
        // The response is delivered to this activity's getResult or onFailure, keyed by the same
        // path.
        httpNetProvider.HttpPost("/store/getStoreListForPaginationByLngAndLatAndDistance", info, PaginationStoreListInfo.class, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void getResult(String url, T result) {
        if (url.equals("/store/getStoreListForPaginationByLngAndLatAndDistance")) {
            mPaginationStoreListInfo = (PaginationStoreListInfo) result;
            // Increased on every success, so the next pull-up asks for the page after the one just
            // shown.
            nowPage++;
            // End test from the server's own paging numbers: with pageCount 25 and totalCount 50,
            // page 2 gives 50 >= 50 and stops; with totalCount 51, page 3 is still fetched.
            if (mPaginationStoreListInfo.nowPage * mPaginationStoreListInfo.pageCount >= mPaginationStoreListInfo.totalCount) {
                isEnd = true;
            }
            if (mPaginationStoreListInfo != null) {
                storelist = mPaginationStoreListInfo.storelist;
                // Page 1 replaces the adapter contents, and an empty first page shows the not_shop
                // layout and a search error toast; later pages are appended.
                if (mPaginationStoreListInfo.nowPage == 1) {
                    if (mMarketListAdapter != null && storelist.size() > 0) {
                        mMarketListAdapter.setStoreLists(storelist);
                    } else {
                        FrameLayout notShop = (FrameLayout) findViewById(R.id.not_shop);
                        notShop.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mMarketListAdapter.addStoreLists(storelist);
                }
                if (mMarketListAdapter != null) {
                    mMarketListAdapter.notifyDataSetChanged();
                }
            }
            mListView.onRefreshComplete();
            mListView.setVisibility(View.VISIBLE);
        }
        // Runs for any URL, so the loading overlay is hidden after every result.
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String url, Exception exception) {
        // nowPage is left unchanged here, so the next pull retries the same page.
        mListView.onRefreshComplete();
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

}
