/*
 * Shows one store's page: a header with the store's details, a list of product types with their
 * products, and a cart bar with item count and total price, all filled from HTTP posts whose
 * replies come back to getResult keyed by endpoint path. onCreate loads the store record and the
 * product list, and onResume asks again for the cart's per-product counts and selection each time
 * the screen comes back. addShopToCar keeps the product, image and start point in fields until the
 * server confirms the add; then both cart maps are updated and the product image flies across a
 * full-window overlay to the count badge. When the animation ends the totals are recomputed from
 * cFHashMap, and the overlay is emptied once no animation is still running.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.ListViewAdapter;
import com.selrorio.distributor.bean.ProductList;
import com.selrorio.distributor.bean.ShopCartCountTotalInfo;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartCountAndTotalFeeInfo;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartSelectedBody;
import com.selrorio.distributor.bean.ShoppingCartSelectedInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.bean.StoreActivityGetBody;
import com.selrorio.distributor.bean.StoreActivityGetInfo;
import com.selrorio.distributor.bean.StoreInfo;
import com.selrorio.distributor.bean.StoreShopBody;
import com.selrorio.distributor.bean.StoreShopInfo;
import com.selrorio.distributor.bean.StoreVoBody;
import com.selrorio.distributor.bean.StoreVoInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the callback for every request it sends, so getResult and onFailure receive replies
 * for all endpoints and tell them apart only by the path string.
 */
public class MarketDetailActivity extends BaseActivity implements HttpNetProvider.CallResult {

    private Context mContext = this;

    /**
     * Taken from the "storeid" intent extra, 0 when the extra is absent; every request body
     * carries it.
     */
    private int storeId;

    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;

    private TextView sendPrice;
    private TextView marketWorkTime;
    private ImageView storeicon;
    private TextView marketDistance;
    private TextView mAllGoodsTextView;
    private TextView marketName;
    private FrameLayout loaddingLayout;

    private ListViewAdapter mListViewAdapter;

    private TextView mSearch;

    private HttpNetProvider httpNetProvider;

    private LoadingDialog mProgressDialog;

    private TextView totalFeeText; // 总价;
    private ListView mListView;

    private TextView count;// 商品数量

    private StoreActivityGetInfo mStoreActivityGet;

    /**
     * Static, so every instance of this activity shares it; it is set only from a successful
     * /storeActivity/get reply.
     */
    private static List<ProductList> productList;

    /**
     * The ids of productList narrowed to int; rebuilt only when that list is non-empty, otherwise
     * the previous value stays.
     */
    private ArrayList<Integer> productIds;

    private SharedPreferences preference;

    /**
     * Filled only by the getShoppingCartListByUserIdAndStoreId result and keyed by product id;
     * this is the selection state passed to the list adapter. It stays empty until that response
     * arrives after onResume.
     */
    private HashMap<Long, ShoppingCarts> map = new HashMap<Long, ShoppingCarts>();
    /**
     * Filled only by the getShoppingCartProductCountAndTotalFeeForDetail result and keyed by
     * product id; it holds count, price and selected, and is the only source for the totals. A
     * successful add and every animation end read it; it stays empty until that result arrives.
     */
    private HashMap<Long, ShoppingCarts> cFHashMap = new HashMap<Long, ShoppingCarts>();

    private ShoppingCartSelectedInfo shoppingCartSelectedInfo;

    private ShoppingCartInfo mShoppingCartInfo;

    private FrameLayout noNet;

    private ImageView cart_btn;

    /**
     * countNum and countPrice are rebuilt from zero by the ForDetail reply and at each animation
     * end; countPrice is summed with DoubleUtil and rounded to two places only for display.
     */
    private int countNum;

    private double countPrice;

    /**
     * Result codes of the cart endpoints; the add reply shows a toast for each non-zero code
     * listed here and does nothing for any other code.
     */
    private static final int SHOPPING_CART_OK = 0;

    private static final int SHOPPING_CART_ABNORMAL = -1;

    private static final int SHOPPING_CART_COUNT = -2;

    private static final int SHOPPING_CART_NOSHOPCOUNT = -3;

    private static final int SHOPPING_CART_NOSHOP = -4;

    private static String TAG = "MarketDetailActivity";

    private ImageloadrProvider imageloadrProvider;

    private FrameLayout animation_viewGroup;
    /**
     * Milliseconds shared by the rotate, scale and translate parts of the fly-to-cart animation.
     */
    private int AnimationDuration = 1000;
    /**
     * Fly-to-cart animations started and not yet ended; the overlay is cleared only when this
     * falls back to 0.
     */
    private int number = 0;
    /**
     * True while a clearing of the overlay is pending; doAnim reads it to empty the overlay before
     * adding a new image.
     */
    private boolean isClean = false;
    /**
     * Created on the main thread while the activity is built, so its messages run there; message
     * 0, sent when the last animation ends, empties the overlay, ignores any failure and resets
     * isClean.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
            }
        }
    };

    /**
     * productId, draw and start_locs remember the latest addShopToCar call, because the add reply
     * carries none of them and the reply handler reads these fields to update the maps and start
     * the animation.
     */
    long productId;
    private Drawable draw;
    private int[] start_locs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detail);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        selrorioApplication.getInstance().addActivity(this);
        mProgressDialog = new LoadingDialog(mContext);
        httpNetProvider = HttpNetProvider.getInstance();
        imageloadrProvider = ImageloadrProvider.getInstance();
        storeId = getIntent().getIntExtra("storeid", 0);

        // Saves the store id under "store" in the "MarketDetailPicPath" preferences; commit writes
        // it synchronously before the views are built.
        preference = getSharedPreferences("MarketDetailPicPath", MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putInt("store", storeId);
        edit.commit();

        // initView must run first: it creates the overlay and the header views that the store
        // reply fills in.
        initView();
        initStoreInfo();

    }

    /**
     * Sends the store id with the current latitude and longitude from GlobalUtil; the reply fills
     * the header, distance included.
     */
    private void initStoreInfo() {
        StoreVoBody storeVoBody = new StoreVoBody();
        storeVoBody.setStoreId(storeId);
        storeVoBody.setLat(GlobalUtil.getLocationLat(mContext));
        storeVoBody.setLng(GlobalUtil.getLocationLng(mContext));
        httpNetProvider
                .HttpPost("/store/getStoreVo", storeVoBody, StoreVoInfo.class,
                        this);
    }

    /**
     * 添加商品到购物车
     *
     * @param productid
     * @param draw
     * @param start_location
     */
    public void addShopToCar(long productid, Drawable draw, int[] start_location) {
        // Held for the reply handler; a second add before the first reply overwrites them, so the
        // reply is matched to the newest call.
        this.productId = productid;
        this.draw = draw;
        this.start_locs = start_location;
        //上传服务器
        if (GlobalUtil.isLogin(mContext)) {
            // Dismissing first keeps a dialog from being stacked on one already shown; it is
            // non-cancelable and getResult or onFailure dismisses it.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Asks for one unit of this product; the reply carries the product's resulting count
            // and price.
            ShoppingCartBody mShoppingCartBody = new ShoppingCartBody();
            mShoppingCartBody.setCount(1);
            mShoppingCartBody.setStoreId(storeId);
            mShoppingCartBody.setUserId(GlobalUtil.getUserId(mContext));
            mShoppingCartBody.setProductId(productid);
            httpNetProvider.HttpPost(
                    "/shoppingcart/v2/adjustShoppingCartProductCount",
                    mShoppingCartBody, ShoppingCartInfo.class, this);
        } else {
            // 跳转到登录注册界面
            Intent intent = new Intent(MarketDetailActivity.this,
                    LoginAndRegesterActivity.class);
            // Logged-out users are sent to the login screen with pushFlag false and nothing is
            // posted.
            intent.putExtra("pushFlag", false);
            this.startActivity(intent);
        }

    }

    private void initStoreActivity() {
        StoreActivityGetBody storeActivityGetBody = new StoreActivityGetBody();
        storeActivityGetBody.storeId = storeId;
        httpNetProvider.HttpPost("/storeActivity/get", storeActivityGetBody,
                StoreActivityGetInfo.class, this);
    }

    private void initView() {

        // The retry button reloads only the product list, not the store header or cart data.
        noNet = (FrameLayout) findViewById(R.id.not_net);
        Button noNetButton = (Button) findViewById(R.id.no_net_button);
        noNetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getStoreShopInfo();
            }
        });

        cart_btn = (ImageView) findViewById(R.id.market_detail_shopcar);
        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        mListView = (ListView) findViewById(R.id.listView);
        // Built after setContentView, so the overlay sits on top of the content inside the decor
        // view.
        animation_viewGroup = createAnimLayout();
        totalFeeText = (TextView) findViewById(R.id.market_detail_totalfee);
        count = (TextView) findViewById(R.id.market_detail_count);

        ImageView back = (ImageView) findViewById(R.id.market_detail_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView shopcarButton = (ImageView) findViewById(R.id.market_detail_shopcar);
        shopcarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(MarketDetailActivity.this, ShopCarActivity.class);
                startActivity(intent);
            }
        });

        // Inflated without a parent and added as a list header, so the store details scroll with
        // the products; their views are looked up in head, not in the activity.
        View head = LayoutInflater.from(mContext).inflate(
                R.layout.market_detail_head, null, false);
        mListView.addHeaderView(head);

        sendPrice = (TextView) head.findViewById(R.id.market_detail_else);
        marketWorkTime = (TextView) head
                .findViewById(R.id.market_detail_work_time);
        storeicon = (ImageView) head.findViewById(R.id.market_detail_image);
        marketDistance = (TextView) head
                .findViewById(R.id.market_detail_distance);
        mAllGoodsTextView = (TextView) head.findViewById(R.id.market_goods_all);
        marketName = (TextView) head.findViewById(R.id.market_detail_name);

        mSearch = (TextView) findViewById(R.id.market_detail_search);
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击搜索;
                Intent intent = new Intent();
                intent.setClass(MarketDetailActivity.this,
                        SearchLocalActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
        getStoreShopInfo();
    }

    private void getStoreShopInfo() {
        // The loading layer is shown on each call and hidden by the product-list reply or by
        // onFailure. When offline the no-network layer is shown but the request is still sent; any
        // reply hides that layer again.
        loaddingLayout.setVisibility(View.VISIBLE);
        if (!GlobalUtil.checkNetworkState(mContext)) {
            noNet.setVisibility(View.VISIBLE);
        }
        StoreShopBody mStoreShopBody = new StoreShopBody();
        // Asks for at most 6 products per product type.
        mStoreShopBody.setCount(6);
        mStoreShopBody.setStoreId(storeId);
        httpNetProvider.HttpPost(
                "/producttype/getProductTypeIncludeProductByStoreIdLimitCount",
                mStoreShopBody, StoreShopInfo.class, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void getResult(String method, T result) {
        if (method.equals("/storeActivity/get")) {
            StoreActivityGetInfo storeActivityGetInfo = (StoreActivityGetInfo) result;
            if (storeActivityGetInfo != null) {
                if (storeActivityGetInfo.getResultCode() == 0) {
                    mStoreActivityGet = storeActivityGetInfo;
                    productList = mStoreActivityGet.getProductList();
                    // A null list from the reply is not checked before size() is called.
                    if (productList.size() != 0) {
                        productIds = new ArrayList<Integer>();
                        for (int i = 0; i < productList.size(); i++) {
                            productIds.add((int) productList.get(i)
                                    .getProductId());
                        }
                    }
                } else {
                    GlobalUtil.showToastString(MarketDetailActivity.this,
                            R.string.store_error);
                }
            }
        } else if (method
                .equals("/producttype/getProductTypeIncludeProductByStoreIdLimitCount")) {
            StoreShopInfo mShopInfo = (StoreShopInfo) result;
            if (mShopInfo != null) {
                // Without a product type list the previous adapter, or null on first load, is set
                // again. The adapter is built on the current map, so a later replacement of map
                // reaches it only through refresh.
                if (mShopInfo.getProductTypeVoList() != null) {
                    mListViewAdapter = new ListViewAdapter(
                            mShopInfo.getProductTypeVoList(), map,
                            MarketDetailActivity.this);
                }
                mListView.setAdapter(mListViewAdapter);
                if (loaddingLayout != null) {
                    loaddingLayout.setVisibility(View.GONE);
                }
            }
        } else if (method
                .equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
            mShoppingCartInfo = (ShoppingCartInfo) result;
            // On success the product is marked selected in both maps, with entries created for
            // products not seen yet, so the adapter shows it as selected and the animation end
            // counts it in the totals.
            if (mShoppingCartInfo.getResultCode() == SHOPPING_CART_OK) {
                ShoppingCarts cart = map.get(productId);
                if (cart == null) {
                    cart = new ShoppingCarts();
                    cart.setProductId(productId);
                    map.put(productId, cart);
                }
                cart.selected = true;
                if (mListViewAdapter != null) {
                    mListViewAdapter.refresh(map);
                    mListViewAdapter.notifyDataSetChanged();
                }

                ShoppingCarts cFCart = cFHashMap.get(productId);
                if (cFCart == null) {
                    cFCart = new ShoppingCarts();
                    cFCart.setProductId(productId);
                    cFHashMap.put(productId, cFCart);
                }

                cFCart.selected = true;
                // Count and price from the reply replace whatever the ForDetail reply stored for
                // this product.
                cFCart.setCount(mShoppingCartInfo.getProductCount()); // 设置商品数量
                cFCart.setPrice(mShoppingCartInfo.getProductPrice());

                //商品加入购物车动画
                doAnim(draw, start_locs);

            } else if (mShoppingCartInfo.getResultCode() == SHOPPING_CART_ABNORMAL) {
                GlobalUtil.showToastString(mContext,
                        R.string.shopping_car_abnormal);// 购物车异常
            } else if (mShoppingCartInfo.getResultCode() == SHOPPING_CART_COUNT) {
                GlobalUtil.showToastString(mContext,
                        R.string.shopping_car_count);// 商品数量限制
            } else if (mShoppingCartInfo.getResultCode() == SHOPPING_CART_NOSHOPCOUNT) {
                GlobalUtil.showToastString(mContext,
                        R.string.shopping_car_noshopcount);// 商品库存不足
            } else if (mShoppingCartInfo.getResultCode() == SHOPPING_CART_NOSHOP) {
                GlobalUtil.showToastString(mContext,
                        R.string.shopping_car_noshop);// 商品不存在
            }

        } else if (method
                .equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFee")) {
            ShopCartCountTotalInfo mCountTotalfee = (ShopCartCountTotalInfo) result;
            // Codes other than OK and ABNORMAL leave the bar unchanged.
            switch (mCountTotalfee.getResultCode()) {
                case SHOPPING_CART_ABNORMAL:
                    GlobalUtil.showToastString(mContext,
                            R.string.shopping_car_abnormal);
                    break;
                case SHOPPING_CART_OK:
                    totalFeeText.setText("￥" + mCountTotalfee.getTotalFee());
                    count.setText("" + mCountTotalfee.getCount());
                    break;
            }

            /* 调用接口 一次获取 本购物车对应的各个条目是定选 */
        } else if (method
                .equals("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId")) {
            shoppingCartSelectedInfo = (ShoppingCartSelectedInfo) result;

            int resultCode = shoppingCartSelectedInfo.getResultCode();

            if (resultCode == 0) {

                // A new map replaces the old one, so the adapter keeps the old object until
                // refresh passes in this one; if two entries share a product id the later one
                // wins.
                map = new HashMap<Long, ShoppingCarts>();
                for (int i = 0; i < shoppingCartSelectedInfo
                        .getShoppingCartList().size(); i++) {

                    map.put(shoppingCartSelectedInfo.getShoppingCartList()
                                    .get(i).getProductId(),
                            shoppingCartSelectedInfo.getShoppingCartList().get(
                                    i));
                }
                if (mListViewAdapter != null) {
                    // 购物车map ---> mListViewAdapter/cartNum,isSelected;

                    mListViewAdapter.refresh(map);
                    mListViewAdapter.notifyDataSetChanged();

                }
            }

        } else if (method
                .equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail")) {
            ShoppingCartCountAndTotalFeeInfo mCountTotalfee = (ShoppingCartCountAndTotalFeeInfo) result;
            if (mCountTotalfee.getResultCode() == 0) {
                // The map and totals are rebuilt from zero and only selected entries count.
                // Example: selected entries of count 2 at 3.5 and count 1 at 10 give count 3 and
                // ￥17.0 after rounding; an unselected entry is stored but adds nothing.
                cFHashMap = new HashMap<Long, ShoppingCarts>();
                countNum = 0;
                countPrice = 0;
                for (ShoppingCarts cart : mCountTotalfee.getShoppingCartList()) {
                    cFHashMap.put(cart.getProductId(), cart);
                    if (cart.selected) {
                        countNum += cart.getCount();
                        countPrice = DoubleUtil.add(countPrice,
                                DoubleUtil.mul(cart.getCount(), cart.getPrice()));
                    }
                }

                count.setText("" + countNum);

                // With nothing selected the badge is made INVISIBLE, which keeps its place in the
                // layout, so its window position can still serve as the flight target in setAnim.
                if (countNum > 0) {
                    Log.d("countpricer", "" + countPrice);
                    totalFeeText.setText("￥"
                            + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    totalFeeText.setText("￥0.00");
                    count.setVisibility(View.INVISIBLE);
                }

            }
        } else if (method
                .equals("/store/getStoreVo")) {
            StoreVoInfo storeVoInfo = (StoreVoInfo) result;
            if (storeVoInfo.getResultCode() == 0) {
                final StoreInfo storeInfo = storeVoInfo.getStore();
                // The all-goods click is set only after a successful store reply, so before that
                // tapping it does nothing; it opens the classification screen with -1 for all
                // three levels.
                mAllGoodsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MarketDetailActivity.this,
                                GoodsClassification.class);
                        intent.putExtra("storename", storeInfo.nickname);
                        intent.putExtra("level1", -1);
                        intent.putExtra("level2", -1);
                        intent.putExtra("level3", -1);
                        intent.putExtra("storeId", storeInfo.storeId);
                        intent.putExtra("classname", "全部商品");
                        startActivity(intent);
                    }
                });

                sendPrice.setText(storeInfo.sendDescription);
                marketName.setText(storeInfo.nickname);
                marketDistance.setText(storeInfo.aboutDistance + "m");

                // The first picture is used; with none, a URL with no host is handed to the image
                // loader.
                if (storeInfo.pictures != null && storeInfo.pictures.size() > 0) {
                    imageloadrProvider.disPlayStore(storeInfo.pictures.get(0).picPath, storeicon);
                } else {
                    imageloadrProvider.disPlayStore("http://", storeicon);
                }

                // Minutes are zero-padded to two digits but hours are not. Example: open 8:5 and
                // close 22:30 give "8:05-22:30".
                String startMunite = "";
                if (storeInfo.openMinute < 10) {
                    startMunite = "0" + storeInfo.openMinute;
                } else {
                    startMunite = "" + storeInfo.openMinute;
                }

                String endMunite = "";
                if (storeInfo.closeMinute < 10) {
                    endMunite = "0" + storeInfo.closeMinute;
                } else {
                    endMunite = "" + storeInfo.closeMinute;
                }

                marketWorkTime.setText(storeInfo.openHour + ":" + startMunite
                        + "-" + storeInfo.closeHour + ":" + endMunite);
                // The store name is also handed to GlobalUtil for use by other screens.
                GlobalUtil.setStoreName(mContext, storeInfo.nickname);

            } else {
                GlobalUtil.showToastString(mContext, R.string.storeinfo_error);
            }
        }
        // Runs after every reply, whatever its endpoint or result code, so any reply closes the
        // dialog and hides the no-network layer.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (noNet != null) {
            noNet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String method, Exception result) {
        // getMessage may return null; adding "" turns that into the text "null" instead of passing
        // null to Log.
        Log.d(TAG, result.getMessage() + "");

        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The no-network layer appears only when the device reports no connection; a failure while
        // online shows nothing.
        if (!GlobalUtil.checkNetworkState(mContext)) {
            noNet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加入购物车动画逻辑方法
     *
     * @param drawable
     * @param start_location
     */
    public void doAnim(Drawable drawable, int[] start_location) {
        // When a clearing is pending, the overlay is emptied first and the new image added after.
        // The finally block sets isClean back to true whether or not setAnim threw.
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
    
    /**
     * A transparent full-window FrameLayout added to the decor view, so the flying image can cross
     * the list and cart bar without being clipped by either.
     */
    private FrameLayout createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    
    /**
     * The image is placed by margins at the given window point as a 90dp square with 5px padding;
     * the caller's location is read as x then y.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this, 90),
                dip2px(this, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }
    
    /**
     * Rounds dp to the nearest pixel. Example: 90dp at density 1.5 gives 135.0 + 0.5 = 135.5, cast
     * down to 135.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 商品图从起点旋转缩小并飞向购物车数量角标，结束后刷新数量和总价
    private void setAnim(final Drawable drawable, int[] start_location) {
        // Shrinks from 1.5 times size to nothing around a pivot at 10% of the view's width and
        // height.
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0f, 1.5f, 0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
                0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);

        ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);

        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        // The image is drawn at 60% opacity while it flies.
        view.setAlpha(0.6f);
        int[] end_location = new int[2];// 购物车的坐标
        // The flight ends at the count badge, measured in window coordinates like the start point.
        count.getLocationInWindow(end_location);
        // Offset from start to badge. Example: start (100, 400) and badge (600, 1200) give a move
        // of (500, 800).
        int endX = 0 - start_location[0] + end_location[0];// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, endX,
                0, endY);
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);
        // true makes the three parts share one interpolator; fillAfter keeps the image at its end
        // state until the overlay is cleared.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Counts this animation as running so the overlay is not cleared under it.
                number++;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Totals come only from cFHashMap, which holds the add reply's count and price, so
                // the bar changes when the image lands rather than when the server replies.
                Iterator iter = cFHashMap.entrySet().iterator();
                countNum = 0;
                countPrice = 0;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Long key = (Long) entry.getKey();
                    Log.d(TAG, "" + key);
                    if (cFHashMap.get(key).selected) {
                        countNum += cFHashMap.get(key).getCount();
                        countPrice = DoubleUtil.add(countPrice,
                                DoubleUtil.mul(cFHashMap.get(key).getPrice(),
                                        cFHashMap.get(key).getCount()));
                    }
                }
                if (countNum > 0) {
                    Log.d("countpricer", "" + countPrice);
                    totalFeeText.setText("￥"
                            + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    totalFeeText.setText("￥0.00");
                    count.setVisibility(View.INVISIBLE);
                }
                count.setText("" + countNum);
                // Only when the last running animation ends is clearing marked pending and handed
                // to the handler.
                number--;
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
        // Empties the overlay at once; isClean is true only during the removal and false
        // afterwards.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    @Override
    protected void onResume() {

        // Both cart requests are sent on every resume, so changes made on the cart screen are
        // picked up on return; their replies may arrive in either order.
        getShoppingCartProductCountAndTotalFee();
        getShopCarIsSeleterList();
        super.onResume();
    }

    /* 调用接口 一次获取 本购物车对应的报数量和总价 */
    private void getShoppingCartProductCountAndTotalFee() {

        // Sends store and user id; the ForDetail reply rebuilds cFHashMap and the cart bar.
        ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
        shoppingCartSelectedBody.setStoreId(storeId);
        shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
        httpNetProvider
                .HttpPost(
                        "/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail",
                        shoppingCartSelectedBody,
                        ShoppingCartCountAndTotalFeeInfo.class, this);

    }

    // 获取购物车列表 是否选中
    private void getShopCarIsSeleterList() {
        // Sends store and user id; the reply replaces map and refreshes the adapter's selection.
        ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
        shoppingCartSelectedBody.setStoreId(storeId);
        shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
        httpNetProvider.HttpPost(
                "/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId",
                shoppingCartSelectedBody, ShoppingCartSelectedInfo.class, this);
    }
}
