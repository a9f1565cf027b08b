/*
 * Shows the signed-in user's shopping cart in a list and sends every cart change as an
 * HttpNetProvider post; all replies come back to getResult, which tells them apart by request
 * path. onResume fills the list header from values stored in GlobalUtil and requests the cart
 * list. Count changes, removals and select-status changes each post their own request, and a
 * success code triggers a fresh list request so the adapter is rebuilt or refreshed from the
 * server's copy. The loading overlay and progress dialog are hidden at the end of getResult or in
 * onFailure, where a no-network panel appears when GlobalUtil reports no connection. Per-store
 * delivery types live in one map that is kept across reloads and handed to the adapter.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.ShopCarActivityListAdapter;
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ProductSelectStatusInfo;
import com.selrorio.distributor.bean.RemoveShoppingBody;
import com.selrorio.distributor.bean.RemoveShoppingInfo;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartList;
import com.selrorio.distributor.bean.ShoppingCartListGetBody;
import com.selrorio.distributor.bean.ShoppingCartListGetInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;
import com.selrorio.distributor.selrorioApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback target for every request it posts, so getResult and onFailure receive the
 * replies for the list, count, removal and select-status calls.
 */
public class ShopCarActivity extends BaseActivity implements HttpNetProvider.CallResult {

    private HttpNetProvider httpNetProvider;
    private ListView mListView;
    private ShopCarActivityListAdapter mShopCarListAdapter;
    boolean isFrist = true;
    /**
     * Latest cart contents from the server; it is replaced on every list reply, including one
     * carrying the fail code.
     */
    private List<ShoppingCartList> shoppingCartList;
    /**
     * Result codes checked by the list reply's switch; any other code leaves the adapter
     * untouched.
     */
    private final static int SHOPPING_CART_LIST_SUCCESS = 0;
    // 获取购物车商品列表接口错误
    private final static int SHOPPING_CART_LIST_FAIL = -1;

    /**
     * Initialized to the activity itself and used as the context for dialogs, toasts, layout
     * inflation and all GlobalUtil lookups.
     */
    Context mContext = this;
    private LoadingDialog mProgressDialog;
    private static String TAG = "ShopCarFragment";
    private FrameLayout loaddingLayout;
    private FrameLayout noNet;
    /**
     * Scroll offsets recorded on each scroll-state change and reapplied with scrollTo after a
     * successful list load.
     */
    private int scrolledX;
    private int scrolledY;

    private View headView;
    private View noshopView;
    /**
     * Delivery type per store id; this same map object is passed to the adapter's constructor.
     */
    private HashMap<Long, Integer> deliveryTypes = new HashMap<>();
    private ImageView mSearchView;
    private TextView mSearchText;
    private TextView actionBarText;
    private ImageView actionBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the tint setup and before initView and initActionBar look
        // up views by id.
        setContentView(R.layout.activity_shop_car);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        selrorioApplication.getInstance().addActivity(this);
        // initView has to run before onResume, because onResume uses headView and loaddingLayout,
        // which are assigned here.
        initView();
        initActionBar();
    }

    private void initView() {
        // Clearing the adapter makes the first successful list reply build a new one instead of
        // calling refresh.
        if (mShopCarListAdapter != null) {
            mShopCarListAdapter = null;
        }

        httpNetProvider = HttpNetProvider.getInstance();
        // One dialog instance is shared by every request this screen sends.
        mProgressDialog = new LoadingDialog(mContext);
        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        noNet = (FrameLayout) findViewById(R.id.not_net);
        // The retry button on the no-network panel shows the loading overlay again and re-requests
        // the list.
        Button noNetButton = (Button) findViewById(R.id.no_net_button);
        noNetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loaddingLayout.setVisibility(View.VISIBLE);
                initShopCarListData();

            }
        });
        mListView = (ListView) findViewById(R.id.activity_shop_car_listview);
        // Inflated with no parent and added as the list header, so the user block and the
        // empty-cart panel scroll along with the cart items.
        headView = LayoutInflater.from(mContext).inflate(R.layout.shop_car_list_head, null, false);
        mListView.addHeaderView(headView);

        // The empty-cart panel sits inside the header, so it shows above the list rather than
        // replacing it.
        noshopView = headView.findViewById(R.id.framelayout_shop_car_noshop);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 保存滚动条的位置
                scrolledX = mListView.getScrollX();
                // These are the ListView's own pixel scroll offsets, not the index of the first
                // visible item.
                scrolledY = mListView.getScrollY();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after the address or login screens, so
        // the header and the cart reflect changes made there.
        initHeadInfo();
        loaddingLayout.setVisibility(View.VISIBLE);
        initShopCarListData();
        super.onResume();
    }

    private void initHeadInfo() {

        // When the stored location type is "0", only the current-location line is shown. Phone,
        // address and the symbol view become INVISIBLE and keep their space, while the nickname is
        // GONE. Any other value shows the profile fields instead.
        if (GlobalUtil.getLocationType(mContext).equals("0")) {
            TextView nickName = (TextView) headView.findViewById(R.id.shop_car_head__nickname);

            TextView locaAddress = (TextView) headView.findViewById(R.id.shop_car_head_location);
            locaAddress.setVisibility(View.VISIBLE);
            locaAddress.setText("当前位置：" + GlobalUtil.getLocationCity(mContext) + GlobalUtil.getLocationDistrict(mContext) + GlobalUtil.getLocationStreetName(mContext));
            nickName.setVisibility(View.GONE);

            TextView userPhone = (TextView) headView.findViewById(R.id.shop_car_head__phone);
            userPhone.setVisibility(View.INVISIBLE);

            TextView address = (TextView) headView.findViewById(R.id.shop_car_head_address);
            address.setVisibility(View.INVISIBLE);

            TextView fuhao = (TextView) headView.findViewById(R.id.shop_car_head__fuhao);
            fuhao.setVisibility(View.INVISIBLE);

        } else {
            TextView locaAddress = (TextView) headView.findViewById(R.id.shop_car_head_location);
            TextView fuhao = (TextView) headView.findViewById(R.id.shop_car_head__fuhao);

            ImageView imageView = (ImageView) headView.findViewById(R.id.shop_car_head_seximg);
            // A stored sex of "0" picks the ic_man_114 drawable; every other value picks
            // ic_woman_114.
            if (GlobalUtil.getLocationSex(mContext).equals("0")) {
                imageView.setBackgroundResource(R.drawable.ic_man_114);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_woman_114);
            }
            TextView nickName = (TextView) headView.findViewById(R.id.shop_car_head__nickname);
            nickName.setText(GlobalUtil.getLocationNickName(mContext));

            TextView userPhone = (TextView) headView.findViewById(R.id.shop_car_head__phone);
            userPhone.setText(GlobalUtil.getLocationUserPhone(mContext));

            TextView address = (TextView) headView.findViewById(R.id.shop_car_head_address);
            // City, district, street and the user's address are joined with no separators between
            // them.
            address.setText(GlobalUtil.getLocationCity(mContext) + GlobalUtil.getLocationDistrict(mContext)
                    + GlobalUtil.getLocationStreetName(mContext) + GlobalUtil.getLocationUserAddress(mContext));

            locaAddress.setVisibility(View.GONE);
            nickName.setVisibility(View.VISIBLE);
            userPhone.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            fuhao.setVisibility(View.VISIBLE);
        }


        // The header row opens the address manager; the listener is set again on each onResume,
        // replacing the previous one.
        LinearLayout toAddress = (LinearLayout) headView.findViewById(R.id.activity_settlement_headzero);
        toAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopCarActivity.this, AddressMangerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the new count for one product in one store. The non-cancelable dialog blocks input
     * until getResult or onFailure dismisses it, and the adjust branch of getResult handles the
     * reply.
     */
    public void addShopToCar(long productId, int count, long storeId) {
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        ShoppingCartBody mShoppingCartBody = new ShoppingCartBody();
        mShoppingCartBody.setCount(count);
        mShoppingCartBody.setStoreId(storeId);
        mShoppingCartBody.setUserId(GlobalUtil.getUserId(mContext));
        mShoppingCartBody.setProductId(productId);
        httpNetProvider.HttpPost("/shoppingcart/v2/adjustShoppingCartProductCount", mShoppingCartBody, ShoppingCartInfo.class,
                this);
    }

    /**
     * Logged in: hides the no-login panel and posts the list request, whose reply arrives in
     * getResult. Logged out: hides the loading overlay, shows the no-login panel and wires its
     * button to the login screen without sending any request.
     */
    public void initShopCarListData() {
        //判断购物车是否需要切换到没登录的提示状态。
        if (GlobalUtil.isLogin(mContext)) {
            findViewById(R.id.framelayout_shop_car_nologin).setVisibility(View.GONE);
            ShoppingCartListGetBody mShoppingCartListGetBody = new ShoppingCartListGetBody();
            mShoppingCartListGetBody.setUserId(GlobalUtil.getUserId(mContext));
            // Latitude and longitude are always sent as the string "0".
            mShoppingCartListGetBody.setLat("0");
            mShoppingCartListGetBody.setLng("0");
            httpNetProvider.HttpPost("/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat", mShoppingCartListGetBody,
                    ShoppingCartListGetInfo.class, this);
        } else {
            if (loaddingLayout != null) {
                loaddingLayout.setVisibility(View.GONE);
            }
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout_shop_car_nologin);
            frameLayout.setVisibility(View.VISIBLE);
            Button toLogin = (Button) findViewById(R.id.framelayout_shop_car_button);
            toLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopCarActivity.this, LoginAndRegesterActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up the internal status_bar_height dimension id by reflection and resolves it to
     * pixels. If any step throws, it falls back to the top of the window's visible display frame.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }


    /**
     * Reuses the shared action bar layout: it hides the search icon and text, sets the cart title,
     * and makes the back icon finish this activity.
     */
    private void initActionBar() {
        mSearchView = (ImageView) findViewById(R.id.market_detail_search);
        mSearchText = (TextView) findViewById(R.id.market_search);
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        actionBarText = (TextView) findViewById(R.id.actionbar_title);
        actionBarText.setText(R.string.shopping_car);
        actionBack = (ImageView) findViewById(R.id.market_detail_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public <T> void getResult(String url, T result) {
        // The url is the exact path given to HttpPost, and each branch casts result to the reply
        // class posted with that path. A url that matches no branch only runs the shared hiding
        // steps at the end.
        if (url.equals("/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat")) {

            ShoppingCartListGetInfo mShoppingCartListGetInfo = (ShoppingCartListGetInfo) result;
            Log.d(TAG, "" + mShoppingCartListGetInfo.getResultCode());
            //请求没有问题
            if (mShoppingCartListGetInfo != null) {

                Log.d(TAG, "xx" + mShoppingCartListGetInfo.getShoppingCartList().size());
                shoppingCartList = mShoppingCartListGetInfo.getShoppingCartList();
                // The empty-cart panel is updated before the result code is checked, so it
                // reflects whatever list the reply carried.
                if (shoppingCartList.size() <= 0) {
                    noshopView.setVisibility(View.VISIBLE);
                    Button toShop = (Button) headView.findViewById(R.id.framelayout_shop_car_noshop_button);
                    toShop.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MainAcitvity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    noshopView.setVisibility(View.GONE);
                }
                // Only 0 and -1 are handled; any other code neither shows a toast nor updates the
                // adapter.
                switch (mShoppingCartListGetInfo.getResultCode()) {
                    case SHOPPING_CART_LIST_FAIL:
                        GlobalUtil.showToastString(mContext, R.string.shopping_car_listget);
                        break;
                    case SHOPPING_CART_LIST_SUCCESS:
                        // The adapter is built once and later responses reuse it through refresh.
                        // One entry per store with value 1, also for a store that first appears
                        // on a later load; a store keeps the type chosen for it.
                        for (ShoppingCartList shoppingcar : shoppingCartList) {
                            if (!deliveryTypes.containsKey(shoppingcar.getStoreId())) {
                                deliveryTypes.put(shoppingcar.getStoreId(), 1);
                            }
                        }
                        if (mShopCarListAdapter == null) {
                            // listadapter适配器来填充
                            mShopCarListAdapter = new ShopCarActivityListAdapter(
                                    shoppingCartList,
                                    ShopCarActivity.this,
                                    deliveryTypes);
                            mListView.setAdapter(mShopCarListAdapter);
                        } else {
                            shoppingCartList = mShoppingCartListGetInfo.getShoppingCartList();
                            mShopCarListAdapter.refresh(shoppingCartList);
                        }

                        // Reapplies the offsets saved by the scroll listener, so a reload after a
                        // change does not jump back to the top.
                        mListView.scrollTo(scrolledX, scrolledY);
                        break;
                }

            }

        }
        // 增加购物车列表中的商品数量
        else if (url.equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
            ShoppingCartInfo mShoppingCartInfo = (ShoppingCartInfo) result;
            // Codes -1 to -4 each show their own message. Every other code, 0 included, counts as
            // success and reloads the list.
            switch (mShoppingCartInfo.getResultCode()) {
                case -1:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_abnormal);
                    break;
                case -2:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_count);
                    break;
                case -3:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_noshopcount);
                    break;
                case -4:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_noshop);
                    break;
                default:
                    // 重新加载
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    initShopCarListData();
                    break;
            }
        }
        // 从购物车中删除商品
        else if (url.equals("/shoppingcart/v2/removeShoppingCartProduct")) {
            RemoveShoppingInfo removeShoppingInfo = (RemoveShoppingInfo) result;
            // Only 0 reloads and -1 shows a failure toast; any other code changes nothing but the
            // shared hiding steps below.
            switch (removeShoppingInfo.getResultCode()) {
                case 0:
                    // 重新加载
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    initShopCarListData();
                    break;
                case -1:
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        ///全选
        else if (url.equals("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus")) {
            ProductSelectStatusInfo productSelectStatusInfo = (ProductSelectStatusInfo) result;
            // A 0 reply reloads the list only while the user is still logged in; any nonzero code
            // shows a failure toast.
            if (productSelectStatusInfo.getResultCode() == 0) {
                if (GlobalUtil.isLogin(mContext)) {
                    // 重新加载
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    initShopCarListData();
                }

            } else {
                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every reply whatever its path or code: the loading overlay and no-network
        // panel are hidden and the progress dialog is dismissed.
        loaddingLayout.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

    }


    /**
     * Kept in a field so the listener created with it can dismiss it; each deleteProducts call
     * replaces it with a new dialog.
     */
    private UpdateDialog dialog;

    /**
     * The request body is built up front but sent only when the user confirms.
     */
    public void deleteProducts(
            ArrayList<Long> productIds,
            long userId) {
        // Declared final so the anonymous dialog listener can capture it.
        final RemoveShoppingBody removeShoppingBody = new RemoveShoppingBody();
        removeShoppingBody.setProductIds(productIds);
        removeShoppingBody.setUserId(userId);
        dialog = new UpdateDialog(mContext, "删除所选商品？", new UpdateDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                // Confirm shows the progress dialog, posts the removal and closes the prompt;
                // cancel only closes it. Other view ids are ignored.
                switch (view.getId()) {
                    case R.id.confirm:
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        httpNetProvider.HttpPost("/shoppingcart/v2/removeShoppingCartProduct", removeShoppingBody, RemoveShoppingInfo.class, ShopCarActivity.this);
                        dialog.dismiss();
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the caller's select-status body unchanged, and the select-status branch of getResult
     * handles the reply.
     */
    public void setAllSelter(ProductSelectStatusBody productSelectStatusBody) {
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        httpNetProvider.HttpPost(
                "/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus", productSelectStatusBody, ProductSelectStatusInfo.class, this);
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference before the activity is destroyed.
        if (mShopCarListAdapter != null) {
            mShopCarListAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(String url, Exception exception) {
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!GlobalUtil.checkNetworkState(mContext)) {
            noNet.setVisibility(View.VISIBLE);
        }
    }
}
