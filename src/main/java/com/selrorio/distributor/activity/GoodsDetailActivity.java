/*
 * Shows one product's details for a store, a grid of related products, and the store's cart count
 * and total, and lets a logged-in user add the product to the cart with a flying-image animation.
 * onCreate reads the product, category and store ids from the intent and fires HTTP posts through
 * HttpNetProvider. Every reply comes back to getResult, which branches on the request path and
 * casts the result to the class that request asked for. Cart state lives in cFHashMap, which is
 * rebuilt from the server on each resume and patched after each successful add. An add runs
 * addShopToCar, then the adjust reply in getResult, then doAnim and setAnim, whose end listener
 * recomputes the totals from the map.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.GoodsDetailGridViewAdapter;
import com.selrorio.distributor.bean.ProductByIdBody;
import com.selrorio.distributor.bean.ProductByIdInfo;
import com.selrorio.distributor.bean.ProductListBody;
import com.selrorio.distributor.bean.ProductListInfo;
import com.selrorio.distributor.bean.ShopCartCountTotalInfo;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartCountAndTotalFeeInfo;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartSelectedBody;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.GoodsDetailShowView;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements CallResult so this activity receives both the success callback (getResult) and the
 * failure callback (onFailure) of every request it posts.
 */
public class GoodsDetailActivity extends BaseActivity
        implements HttpNetProvider.CallResult {
    private HttpNetProvider httpNetProvider;
    private LoadingDialog mProgressDialog;
    private ImageView actionBack;
    private TextView actionBarText;
    private ImageView mSearchView;
    private TextView mSearchText;
    private ImageView cart_btn;
    /**
     * Category id from the intent; the sentinel -2 means it was absent, and the related-product
     * grid is then not loaded.
     */
    private int level1;
    private int storeId;
    private GridView mGridView;
    /**
     * Image pager whose window location and current drawable give the cart animation its starting
     * point.
     */
    private GoodsDetailShowView viewpager;
    private TextView price;
    private TextView totalFee;
    /**
     * Badge that shows the cart count; it is also the target the flying image travels to.
     */
    private TextView count;
    private int countNum;
    private TextView inPrice;
    private TextView productName;
    private TextView storeName;
    private String storeNameString;
    /**
     * Page number sent with the grid request; nothing here changes it, so only page 1 is
     * requested.
     */
    private int nowPage = 1;
    private ProductListBody mProductListBody;
    private long productId;
    //购物车信息
    private HashMap<Long, ShoppingCarts> cFHashMap;
    /**
     * Running sum of count times price over selected cart entries; it is reset to zero before each
     * recount in getResult and in the animation end listener.
     */
    private double countPrice;
    private View v;
    private FrameLayout animation_viewGroup;
    private FrameLayout loaddingLayout;
    private FrameLayout noNet;
    /**
     * Product id of the latest add request, kept so the adjust reply can update the right map
     * entry; a second tap before the first reply overwrites it.
     */
    long productIdAdd = 0l;
    //动画
    private int[] start_locs;

    /**
     * Image and start position of the latest add, stored by addShopToCar so doAnim can use them
     * once the server confirms.
     */
    private Drawable draw;
    /**
     * Duration in milliseconds shared by the rotate, scale and translate animations.
     */
    private int AnimationDuration = 1000;
    Context mContext;
    /**
     * Count of cart animations in flight: incremented on start and decremented on end, and the
     * overlay is cleared only when it drops back to zero.
     */
    private int number = 0;
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;
    /**
     * True while a clear of the animation overlay is pending; doAnim reads it to empty the overlay
     * itself before starting a new flight.
     */
    private boolean isClean = false;
    /**
     * Created on the main thread, so message 0 clears the overlay on the UI thread after the last
     * animation ends and resets the pending flag.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Removal failures are swallowed; the flag below is reset either way.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintEnabled(true);//状态栏激活
        mTintManager.setStatusBarTintResource(R.color.action_bar);//与actionbar颜色一致
        setContentView(R.layout.activity_goods_detail);
        mContext = this;
        mProgressDialog = new LoadingDialog(mContext);//dialog
        selrorioApplication.getInstance().addActivity(this);//添加此activity到管理器里面
        httpNetProvider = HttpNetProvider.getInstance();
        // Missing extras fall back to sentinels: -1 for product and store, -2 for category, while
        // storename may be null.
        if (getIntent() != null) {
            productId = getIntent().getLongExtra("productId", -1);
            level1 = getIntent().getIntExtra("level1", -2);
            storeId = getIntent().getIntExtra("storeId", -1);
            storeNameString = getIntent().getStringExtra("storename");
        }
        initView();
        initActionBar();
        // Product details are fetched only when an id arrived; otherwise the name, price and
        // images stay unfilled.
        if (productId != -1) {
            initProductInfo();

        }
        if (level1 != -2) {
            getGoodsListData(level1);
        }

    }

    /**
     * Requests the first page of up to nine products in the given top-level category for this
     * store, sending -1 for the second and third levels.
     */
    private void getGoodsListData(int level1) {
        mProductListBody = new ProductListBody();
        mProductListBody.setLevel1(level1);
        mProductListBody.setLevel2(-1);
        mProductListBody.setLevel3(-1);
        mProductListBody.setNowPage(nowPage);
        mProductListBody.setPageCount(9);
        mProductListBody.setStoreId(storeId);
        // The reply arrives in getResult under this path, which fills the grid only when the list
        // is non-null and non-empty.
        httpNetProvider.HttpPost("/product/getProductListByAttributeForPagination", mProductListBody,
                ProductListInfo.class, this);

    }

    private void initProductInfo() {
        // The loading overlay stays up until getResult or onFailure hides it.
        loaddingLayout.setVisibility(View.VISIBLE);
        ProductByIdBody productByIdBody = new ProductByIdBody();
        productByIdBody.setProductId(productId);
        httpNetProvider.HttpPost("/product/getProductById", productByIdBody,
                ProductByIdInfo.class, this);
    }

    private void initView() {
        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        noNet = (FrameLayout) findViewById(R.id.not_net);
        Button noNetButton = (Button) findViewById(R.id.no_net_button);
        noNetButton.setVisibility(View.GONE);
        // The overlay is attached to the window decor view rather than the content layout, so it
        // can draw across the whole window.
        animation_viewGroup = createAnimLayout();
        mGridView = (GridView) findViewById(R.id.goods_detail_gridview);
        ImageView shopcarButton = (ImageView) findViewById(R.id.goods_detail_shopcar);
        shopcarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsDetailActivity.this, ShopCarActivity.class);
                GoodsDetailActivity.this.startActivity(intent);
            }
        });
        totalFee = (TextView) findViewById(R.id.goods_detail_totalfee);
        count = (TextView) findViewById(R.id.goods_detail_count);
        v = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_head, null, false);
        inPrice = (TextView) findViewById(R.id.goods_detail_inprice);
        viewpager = (GoodsDetailShowView) findViewById(R.id.goodsdetailshowView);
        // The strike-through marks the old price, which getResult shows only when the product has
        // one.
        inPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.goods_detail_storeinfo);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MarketDetailActivity.class);
                i.putExtra("storeid", storeId);
                mContext.startActivity(i);
            }
        });
        productName = (TextView) findViewById(R.id.goods_detail_name);
        storeName = (TextView) findViewById(R.id.goods_detail_storename);
        // The store name shown comes from GlobalUtil, not from the storename extra.
        storeName.setText(GlobalUtil.getStoreName(mContext));
        price = (TextView) findViewById(R.id.goods_detail_price);
        ImageView imageView = (ImageView) findViewById(R.id.goods_detail_add);
        // Captures where the product image sits in the window and its current drawable, so the
        // flight starts from that spot.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] start_location = new int[2];//一个整型数组，用来存储图片在窗口中的X、Y坐标
                viewpager.getLocationInWindow(start_location);
                Drawable drawable = viewpager.getDrawAble();
                addShopToCar(productId, drawable, start_location);
            }
        });
        ((ScrollView) findViewById(R.id.goods_detail_scrollview)).smoothScrollTo(0, 20);
    }

    /**
     * Starting point of the add flow. The product id, drawable and start position go into fields
     * before the request, because the animation only runs from getResult after a success reply.
     * Each tap asks the server to adjust the product by a count of 1 for this store and user.
     * Logged-out users are sent to the login screen instead, and nothing is posted.
     */
    public void addShopToCar(long productId, Drawable drawable, int[] start_location) {
        productIdAdd = productId;
        draw = drawable;
        start_locs = start_location;
        if (GlobalUtil.isLogin(mContext)) {
            // The non-cancelable dialog blocks further taps until getResult or onFailure dismisses
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            ShoppingCartBody mShoppingCartBody = new ShoppingCartBody();
            mShoppingCartBody.setCount(1);
            mShoppingCartBody.setStoreId(storeId);
            mShoppingCartBody.setUserId(GlobalUtil.getUserId(mContext));
            mShoppingCartBody.setProductId(productId);
            httpNetProvider.HttpPost("/shoppingcart/v2/adjustShoppingCartProductCount", mShoppingCartBody, ShoppingCartInfo.class, this);
        } else {
            Intent intent = new Intent(this, LoginAndRegesterActivity.class);
            intent.putExtra("pushFlag", false);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the cart count and total each time the screen returns to the front, so changes
        // made in the cart screen show up here; this is skipped when there is no network.
        if (GlobalUtil.checkNetworkState(mContext)) {
            getShoppingCartProductCountAndTotalFee();
        }
        super.onResume();
    }

    /**
     * The reply carries the store's cart list, which getResult turns into cFHashMap and the
     * displayed totals.
     */
    private void getShoppingCartProductCountAndTotalFee() {
        loaddingLayout.setVisibility(View.VISIBLE);
        //获取购物车数量
        ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
        shoppingCartSelectedBody.setStoreId(storeId);
        shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
        httpNetProvider.HttpPost("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail",
                shoppingCartSelectedBody, ShoppingCartCountAndTotalFeeInfo.class, this);
    }


    /**
     * Hides the search controls this shared action bar layout carries, and makes the back arrow
     * close the screen.
     */
    private void initActionBar() {
        mSearchView = (ImageView) findViewById(R.id.market_detail_search);
        mSearchText = (TextView) findViewById(R.id.market_search);
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        actionBarText = (TextView) findViewById(R.id.actionbar_title);
        actionBarText.setText(R.string.goods_detail);
        actionBack = (ImageView) findViewById(R.id.market_detail_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Dispatches on the request path; each cast must match the class passed with that path in
     * HttpPost. After any branch, the dialog, the loading overlay and the no-network layer are all
     * hidden.
     */
    @Override
    public <T> void getResult(String url, T result) {
        if (url.equals("/product/getProductById")) {
            ProductByIdInfo productByIdInfo = (ProductByIdInfo) result;
            if (productByIdInfo.getResultCode() == 0) {
                ImageView img = (ImageView) findViewById(R.id.goods_detail_zhekou);
                // A positive old price is shown struck through along with the discount badge; zero
                // or less hides the price and makes the badge INVISIBLE, which keeps its space.
                if (productByIdInfo.getProduct().getOldPrice() > 0) {
                    inPrice.setVisibility(View.VISIBLE);
                    inPrice.setText("￥" + productByIdInfo.getProduct().getOldPrice());
                    img.setVisibility(View.VISIBLE);
                } else {
                    inPrice.setVisibility(View.GONE);
                    img.setVisibility(View.INVISIBLE);
                }
                productName.setText(productByIdInfo.getProduct().getName());
                price.setText("￥" + productByIdInfo.getProduct().getPrice());
                viewpager.setScrollImage(productByIdInfo);
            }
        } else if (url.equals("/product/getProductListByAttributeForPagination")) {
            ProductListInfo mProductListInfo = (ProductListInfo) result;
            if (mProductListInfo != null && mProductListInfo.getList().size() > 0) {
                GoodsDetailGridViewAdapter mGoodsClassGridViewAdapter = new GoodsDetailGridViewAdapter(this,
                        mProductListInfo.getList());
                mGridView.setAdapter(mGoodsClassGridViewAdapter);
            }
        } else if (url.equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
            ShoppingCartInfo mShoppingCartInfo = (ShoppingCartInfo) result;
            // Result codes other than 0 only show a toast: -1 to -4 each map to their own message,
            // and any other code is ignored.
            switch (mShoppingCartInfo.getResultCode()) {
                case -1:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_abnormal);
                    break;
                case 0:
                    // 购物车列表未加载成功时先建立空表
                    if (cFHashMap == null) {
                        cFHashMap = new HashMap<Long, ShoppingCarts>();
                    }
                    // Adds a fresh entry when the product was not yet in the map. Either way, the
                    // server's count and price replace the local ones, and the entry is marked
                    // selected so the recount includes it.
                    ShoppingCarts shoppingCarts2 = cFHashMap.get(productIdAdd);
                    if (shoppingCarts2 == null) {
                        shoppingCarts2 = new ShoppingCarts();
                        shoppingCarts2.setProductId(productIdAdd);
                        cFHashMap.put(productIdAdd, shoppingCarts2);
                    }
                    shoppingCarts2.selected = true;
                    shoppingCarts2.setCount(mShoppingCartInfo.getProductCount());
                    shoppingCarts2.setPrice(mShoppingCartInfo.getProductPrice());
                    // The totals are not redrawn here; the animation end listener recomputes them
                    // from the updated map.
                    doAnim(draw, start_locs);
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
                    break;
            }
        } else if (url.equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFee")) {
            ShopCartCountTotalInfo shopCartCountTotalInfo = (ShopCartCountTotalInfo) result;
            switch (shopCartCountTotalInfo.getResultCode()) {
                case 0:
                    totalFee.setText("￥" + shopCartCountTotalInfo.getTotalFee());
                    count.setText(shopCartCountTotalInfo.getCount() + "");
                    break;
                case -1:
                    GlobalUtil.showToastString(mContext, R.string.shopping_car_abnormal);
                    break;
                default:
                    break;
            }
        } else if (url.equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail")) {
            ShoppingCartCountAndTotalFeeInfo mCountTotalfee = (ShoppingCartCountAndTotalFeeInfo) result;
            // On success the map is rebuilt from scratch, so entries removed elsewhere disappear.
            // Only selected entries count: for example, selected entries of 2 at 3.5 and 1 at 10
            // give a count of 3 and a total of 17.0, which is passed to DoubleUtil.round with 2.
            if (mCountTotalfee.getResultCode() == 0) {
                cFHashMap = new HashMap<Long, ShoppingCarts>();
                countNum = 0;
                countPrice = 0.00;
                for (ShoppingCarts shoppingCarts : mCountTotalfee.getShoppingCartList()) {
                    cFHashMap.put(shoppingCarts.getProductId(), shoppingCarts);
                    if (shoppingCarts.selected == true) {
                        countNum += shoppingCarts.getCount();
                        countPrice = DoubleUtil.add(countPrice, DoubleUtil.mul(
                                shoppingCarts.getCount(), shoppingCarts.getPrice()));
                    }
                }
                count.setText(countNum + "");
                // An empty selection hides the badge and shows a fixed zero total.
                if (countNum > 0) {
                    totalFee.setText("￥" + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    count.setVisibility(View.INVISIBLE);
                    totalFee.setText("￥0.00");
                }
            }

        }
        // This cleanup runs for every path, including replies whose result code reports an error.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        if (noNet != null) {
            noNet.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(String url, Exception exception) {
        // Failures always hide the loading indicators, but the no-network layer appears only when
        // the device reports no connection; other failures leave the current content in place.
        if(!GlobalUtil.checkNetworkState(mContext)){
            noNet.setVisibility(View.VISIBLE);
        }
        if (loaddingLayout != null) {
            loaddingLayout.setVisibility(View.GONE);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //购物车动画
    public void doAnim(Drawable drawable, int[] start_location) {
        // With no clear pending, the image simply launches. If a clear is pending, the overlay is
        // emptied first so stale images go before the new one starts, and the finally block leaves
        // the flag true afterward.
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
     * A transparent, full-window FrameLayout added on top of the decor view gives the flying image
     * a layer above all content, positioned in window coordinates.
     */
    private FrameLayout createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    /**
     * The view is added first and then given a 90 by 90 dp box whose left and top margins equal
     * the window coordinates, so it starts right over the source image; the padding is 5 pixels.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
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

    /**
     * Rounds to the nearest pixel: at density 2.0, 90 dp gives 90 × 2.0 + 0.5 = 180.5, which the
     * cast turns into 180.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void setAnim(Drawable drawable, int[] start_location) {
        // Shrinks from 1.5 times size to nothing around a point 10 percent in from the view's
        // top-left corner.
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);

        view.setAlpha(0.6f);
        int[] end_location = new int[2];// 存放动画结束位置的X、Y坐标
        // The target is the count badge, and the translation is the offset between the two window
        // positions: for example, a start of (100, 400) and a badge at (600, 1800) give endX 500
        // and endY 1400.
        count.getLocationInWindow(end_location);
        int endX = end_location[0] - start_location[0];
        int endY = end_location[1] - start_location[1];

        Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);
        Animation mRotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);
        // Passing true makes the three animations share one interpolator; fill-after keeps the
        // shrunken image at the badge until the overlay is cleared.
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
                // Recounts from cFHashMap as updated by the adjust reply, with the same rule as
                // the detail refresh: only selected entries add their count and their count times
                // price.
                Iterator iter = cFHashMap.entrySet().iterator();
                countNum = 0;
                countPrice = 0.00;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    long key = (Long) entry.getKey();
                    if (cFHashMap.get(key).selected == true) {
                        countNum += cFHashMap.get(key).getCount();
                        countPrice = DoubleUtil.add(countPrice, DoubleUtil.mul(
                                cFHashMap.get(key).getPrice(), cFHashMap.get(key).getCount()));
                    }
                }
                if (countNum > 0) {
                    totalFee.setText("￥" + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    totalFee.setText("￥0.00");
                    count.setVisibility(View.INVISIBLE);
                }
                count.setText(countNum + "");
                // Only the last of several overlapping flights queues the clear, so earlier images
                // are not removed while later ones are still moving.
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
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

}
