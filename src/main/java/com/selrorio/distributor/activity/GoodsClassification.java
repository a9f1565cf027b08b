/*
 * Shows one store's goods filtered by a three-level category tree, in a paged pull-to-refresh
 * grid, with a popup category picker and a cart badge with a running total. onCreate reads the
 * store id and starting category ids from the Intent, builds the views and fires the first
 * product-page and category requests. Every server reply comes back through getResult, which
 * branches on the request URL and updates shared fields such as data, datalevel2, datalevel3, map,
 * cFHashMap, nowPage and isEnd. onResume reloads the cart totals and cart list. Adding to the cart
 * posts a request first; only a successful reply updates the cart maps and plays a fly-to-cart
 * animation, and the badge is recomputed when that animation ends.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.GoodsClassGridViewAdapter;
import com.selrorio.distributor.adapter.PopListViewAdapter;
import com.selrorio.distributor.bean.ProductListBody;
import com.selrorio.distributor.bean.ProductListInfo;
import com.selrorio.distributor.bean.ProductTypeList;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartCountAndTotalFeeInfo;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartSelectedBody;
import com.selrorio.distributor.bean.ShoppingCartSelectedInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.bean.StoreProductTypeBody;
import com.selrorio.distributor.bean.StoreProductTypeInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.vo.ProductTypeVo;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品分类导航栏
 */
public class GoodsClassification extends BaseActivity implements AdapterView.OnItemClickListener,
        HttpNetProvider.CallResult {
    private static String TAG = "GoodsClassification";
    private Context mContext;
    private TextView mTextView;
    private ListView mClassWindowListView;
    private View conteView;
    private ListView mPopListView;
    private PullToRefreshGridView mGoodsClassGridView;
    private PopupWindow popupWindow;
    private MyAdapter adapter;
    private TextView mClassTextView;

    private LoadingDialog mProgressDialog;// 进度条
    private HttpNetProvider httpNetProvider;
    private ProductListBody mProductListBody;
    private StoreProductTypeInfo storeProductTypeInfo;

    /**
     * Page number to request next. It starts at 1, each product-list reply in getResult increments
     * it, and refreshGoodsList resets it to 1.
     */
    private int nowPage = 1;
    /**
     * Set once the loaded pages cover the server's totalCount; pull-up then shows a "no more
     * goods" toast instead of sending a request.
     */
    private boolean isEnd;
    private GoodsClassGridViewAdapter mGoodsClassGridViewAdapter = null;
    /**
     * Index into data of the highlighted level-1 row in the popup. It also matches the index field
     * of the ProductTypeVo at that position, because getResult numbers entries in data by
     * position.
     */
    private int selectedPosition = 0;// 选中的位置
    /**
     * The current filter's type ids, reused by every pull-up page request; -1 is the value used
     * when a level is not chosen.
     */
    private long level1;
    private long level2;
    private long level3;
    private String classnameString;
    private String storeNameString;
    private int storeId;
    /**
     * Counts product-list and category replies; getResult dismisses the progress dialog only when
     * this equals exactly 2.
     */
    private int httpCount = 0;
    /**
     * Product of the latest add-to-cart request, read back when its reply arrives.
     */
    long productId = 0;
    private ShoppingCartSelectedInfo shoppingCartSelectedInfo;
    private TextView count;// 数量
    private TextView totalFeeText; // 总价格
    private ImageView cart_btn;// 小车
    private int countNum;
    private double countPrice;
    private View popListHeadView;
    /**
     * Level-2 types grouped under their parent level-1 typeId; datalevel3 below groups level-3
     * types under their parent level-2 typeId.
     */
    private Map<Long, List<ProductTypeVo>> datalevel2;
    private Map<Long, List<ProductTypeVo>> datalevel3;
    private ImageView anniu;
    private TextView mSearch;
    private FrameLayout loaddingLayout;
    private FrameLayout noNet;

    /**
     * 添加动画部分开始
     */
    private FrameLayout animation_viewGroup;
    /**
     * Saved by addShopToCar because the animation only starts after the server answers.
     */
    private int[] start_locs; // 记录动画开始时候坐标
    private Drawable draw;
    /**
     * Level-1 categories for the popup's left list; position 0 is always the synthetic "all goods"
     * entry with typeId -1.
     */
    private List<ProductTypeVo> data;
    private HashMap<String, Object> hashMapData;
    private int AnimationDuration = 1000;// 动画执行时间
    /**
     * Number of fly-to-cart animations currently running; the animation layer is cleared only when
     * the last one ends.
     */
    private int number = 0;
    private boolean isClean = false;
    /**
     * Cart entries keyed by product id, from the cart-list reply or a successful add, handed to
     * the grid adapter so it can mark products already in the cart.
     */
    private HashMap<Long, ShoppingCarts> map = new HashMap<Long, ShoppingCarts>();
    /**
     * Entries from the count-and-fee reply, each with count, price and selected flag; the badge
     * and total are recomputed from these.
     */
    private HashMap<Long, ShoppingCarts> cFHashMap = new HashMap<Long, ShoppingCarts>();
    // myHandler 用于清理动画层
    private Handler myHandler = new Handler() {
        // Message 0 is posted when the last running animation ends. It empties the animation layer
        // on the handler's thread, swallows any error and resets isClean.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                try {
                    animation_viewGroup.removeAllViews();
                } catch (Exception e) {
                }
                isClean = false;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_classification);
        httpNetProvider = HttpNetProvider.getInstance();
        if (getIntent() != null) {
            // The ids are read with getIntExtra and widened to long; a missing extra gives -1.
            level1 = getIntent().getIntExtra("level1", -1);
            level2 = getIntent().getIntExtra("level2", -1);
            level3 = getIntent().getIntExtra("level3", -1);
            classnameString = getIntent().getStringExtra("classname");
            storeNameString = getIntent().getStringExtra("storename");
            storeId = getIntent().getIntExtra("storeId", -1);
        }
        mContext = this;
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);// 通知栏所需颜色
        mProgressDialog = new LoadingDialog(mContext);
        isEnd = false;
        selrorioApplication.getInstance().addActivity(this);
        // initView must run before getProductType, which touches the noNet and loaddingLayout
        // views that initView looks up.
        initView();
        getProductType();
    }

    // 获取商品分类
    private void getProductType() {
        // With no network the no-net panel is shown, but the request is still sent; getResult or
        // onFailure later hides the panels.
        if (!GlobalUtil.checkNetworkState(mContext)) {
            noNet.setVisibility(View.VISIBLE);
        }
        loaddingLayout.setVisibility(View.VISIBLE);
        StoreProductTypeBody storeProductTypeBody = new StoreProductTypeBody();
        storeProductTypeBody.setStoreId(storeId);
        // The reply is routed in getResult by comparing this exact URL string, so both literals
        // must stay identical.
        httpNetProvider.HttpPost("/producttype/v2/getProductTypeListExceptProductCountZero",
                storeProductTypeBody, StoreProductTypeInfo.class, this);
    }

    // 表示层
    private void initView() {
        TextView storeName = (TextView) findViewById(R.id.goods_class_storename);
        storeName.setText(GlobalUtil.getStoreName(mContext));
        anniu = (ImageView) findViewById(R.id.goods_class_anniu);
        noNet = (FrameLayout) findViewById(R.id.not_net);
        Button noNetButton = (Button) findViewById(R.id.no_net_button);
        noNetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reloads the cart totals and the categories; the product grid is not
                // re-requested here.
                getShoppingCartProductCountAndTotalFee();
                getProductType();
            }
        });
        loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
        // 初始化动画开始
        animation_viewGroup = createAnimLayout();
        ImageView shopcarButton = (ImageView) findViewById(R.id.goods_class_shopcar);
        shopcarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsClassification.this, ShopCarActivity.class);
                startActivity(intent);
            }
        });
        totalFeeText = (TextView) findViewById(R.id.goods_class_totalfee);
        count = (TextView) findViewById(R.id.goods_class_count);
        ImageView back = (ImageView) findViewById(R.id.goods_class_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch = (TextView) findViewById(R.id.goods_class_search);
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsClassification.this, SearchLocalActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.goods_class_storeinfo);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDetailActivity.class);
                intent.putExtra("storeid", storeId);
                mContext.startActivity(intent);
            }
        });

        mClassTextView = (TextView) findViewById(R.id.goods_classification_class);
        setClassTextName(classnameString);
        // First page request uses nowPage 1 and the category ids from the Intent.
        getGoodsListData(level1, level2, level3);
        mGoodsClassGridView = (PullToRefreshGridView) findViewById(R.id.goods_class_gridview);
        mGoodsClassGridViewAdapter = new GoodsClassGridViewAdapter(this);
        mGoodsClassGridView.setAdapter(mGoodsClassGridViewAdapter);
        // Pull-down does nothing; pull-up either loads the next page with the current levels or,
        // after the last page, reports that nothing is left.
        mGoodsClassGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (mGoodsClassGridViewAdapter != null) {
                    if (!isEnd) {
                        getGoodsListData(level1, level2, level3);
                    } else {
                        // At the end of the list a background task sleeps 500 ms, then
                        // onPostExecute shows the toast and completes the refresh on the UI
                        // thread.
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    // Simulates a background job.
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                Toast.makeText(mContext, "没有商品了", Toast.LENGTH_SHORT).show();
                                mGoodsClassGridView.onRefreshComplete();
                            }
                        };
                        task.execute();
                    }
                }

            }
        });
        mClassAllLayout = (LinearLayout) findViewById(R.id.goods_class_all);
        mClassAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the arrow icon before opening the picker; the other handlers set it back.
                anniu.setBackgroundResource(R.drawable.ic_red_bottom);
                showPopupWindow(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the badge, total and grid marks are reloaded
        // from the server each time.
        getShoppingCartProductCountAndTotalFee();
        getShopCarIsSeleterList();
        super.onResume();
    }

    // 获取购物车数量
    private void getShoppingCartProductCountAndTotalFee() {
        ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
        shoppingCartSelectedBody.setStoreId(storeId);
        shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
        // The reply rebuilds cFHashMap and the badge in getResult.
        httpNetProvider.HttpPost("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail",
                shoppingCartSelectedBody, ShoppingCartCountAndTotalFeeInfo.class, GoodsClassification.this);
    }

    // 获取购物车选中信息
    private void getShopCarIsSeleterList() {
        ShoppingCartSelectedBody shoppingCartSelectedBody = new ShoppingCartSelectedBody();
        shoppingCartSelectedBody.setStoreId(storeId);
        shoppingCartSelectedBody.setUserId(GlobalUtil.getUserId(mContext));
        // The reply replaces map and refreshes the grid's in-cart marks in getResult.
        httpNetProvider.HttpPost("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId",
                shoppingCartSelectedBody, ShoppingCartSelectedInfo.class, GoodsClassification.this);
    }

    // 点击后,修改头部显示的品类
    public void setClassTextName(String classnameString) {
        // Besides setting the header text, this closes the picker when one has been created and
        // restores the arrow icon.
        mClassTextView.setText(classnameString);
        if (popupWindow != null) {
            popupWindow.dismiss();
            anniu.setBackgroundResource(R.drawable.ic_red_top);
        }
    }

    /**
     * Resets paging so the reply comes back as page 1, which replaces the grid contents instead of
     * appending.
     */
    public void refreshGoodsList(long newLevel1, long newLevel2, long newLevel3) {
        nowPage = 1;
        isEnd = false;
        getGoodsListData(newLevel1, newLevel2, newLevel3);
    }

    // 获取商品列表数据
    public void getGoodsListData(long level1, long level2, long level3) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        mProductListBody = new ProductListBody();
        mProductListBody.setLevel1(this.level1);
        mProductListBody.setLevel2(this.level2);
        mProductListBody.setLevel3(this.level3);
        mProductListBody.setNowPage(nowPage);
        mProductListBody.setPageCount(9);
        mProductListBody.setStoreId(storeId);
        mProductListBody.setProductStatus(1);
        httpNetProvider.HttpPost("/product/getProductListByAttributeForPagination", mProductListBody,
                ProductListInfo.class, GoodsClassification.this);
    }

    // 分类布局
    private LinearLayout mClassAllLayout;

    /**
     * A new popup is built on each open: a fresh layout is inflated, filled by showClassification
     * and shown full screen and focusable under the header. A tap on the empty area closes it.
     */
    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.classification_window, null);
        showClassification(contentView);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayout nullLayout = (LinearLayout) contentView.findViewById(R.id.classification_window_null);
        nullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                anniu.setBackgroundResource(R.drawable.ic_red_bottom);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets touches reach the popup's own views.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming_70));
        // Shown anchored below the view that was tapped.
        popupWindow.showAsDropDown(v);
    }

    private void showClassification(View contentView) {
        // Kept in conteView; the two lists and the header row all come from this layout.
        this.conteView = contentView;
        mClassWindowListView = (ListView) contentView.findViewById(R.id.classification_window_listview);
        // Recomputes selectedPosition from the header text before the adapter is built, so the
        // highlighted row matches the category currently shown.
        this.getSeleterNum();
        adapter = new MyAdapter(contentView.getContext());
        mClassWindowListView.setAdapter(adapter);
        mClassWindowListView.setOnItemClickListener(this);
        mClassWindowListView.setSelection(selectedPosition);

        mPopListView = (ListView) contentView.findViewById(R.id.poplistView);
        // The header row is inflated before initListGridViewData, which looks up its clickable
        // layout inside it.
        popListHeadView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.this_test, null);
        mPopListView.addHeaderView(popListHeadView);
        initListGridViewData();
        // Scroll position of the second list comes from a value held by GlobalUtil.
        mPopListView.setSelection((GlobalUtil.getPosition(mContext)));
    }

    /**
     * Linear search of data for the name shown in the header. If names repeat, the last match
     * wins. If nothing matches or data is not loaded yet, selectedPosition keeps its old value.
     */
    private void getSeleterNum() {
        Log.d(TAG, selectedPosition + "start");
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getName().equals(mClassTextView.getText().toString())) {
                    selectedPosition = i;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        this.initListGridViewData();

    }

    /**
     * Reads the activity's data and selectedPosition fields directly, so setSelectedPosition
     * changes the same field the rest of the activity uses.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before the category reply arrives, data is null and the list is empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.goods_window_list_item, null);
                viewHolder.mlistTextView = (TextView) convertView.findViewById(R.id.goods_window_list_item_textview);
                viewHolder.view = convertView.findViewById(R.id.goods_window_list_item_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The selected row gets red text and a red indicator view; the others get black text
            // on white.
            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.color.bai);
                viewHolder.mlistTextView.setTextColor(Color.RED);
                viewHolder.view.setBackgroundResource(R.color.red);
            } else {
                convertView.setBackgroundResource(R.color.white); // 设置背景颜色
                viewHolder.mlistTextView.setTextColor(Color.BLACK);
                viewHolder.view.setBackgroundResource(R.color.bai);
            }
            viewHolder.mlistTextView.setText(data.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            TextView mlistTextView;
            View view;
        }
    }

    /**
     * Finds the level-1 entry whose index equals selectedPosition, takes its children from
     * datalevel2 and attaches each child's level-3 list from datalevel3. If no entry matches, the
     * list stays empty but non-null, so an empty adapter is set.
     */
    private void initListGridViewData() {
        if (data == null) {
            return;
        }
        List<ProductTypeVo> datalevel2List = new ArrayList<ProductTypeVo>();
        List<ProductTypeVo> datalevel3List = new ArrayList<ProductTypeVo>();
        for (int i = 0; i < data.size(); i++) {
            if (selectedPosition == data.get(i).getIndex()) {
                datalevel2List = datalevel2.get(data.get(i).getTypeId());
                if (datalevel2List != null) {
                    for (ProductTypeVo twoProductType : datalevel2List) {
                        // This writes into the ProductTypeVo objects stored in datalevel2, so the
                        // children stay attached after the popup closes.
                        twoProductType.setChildrenlList(datalevel3.get(twoProductType.getTypeId()));
                    }
                }
            }
        }

        RelativeLayout headLayout = (RelativeLayout) popListHeadView.findViewById(R.id.pop_list_relative_head);
        // The header row applies the whole selected level-1 category. It clears the level-2 and
        // level-3 choices held by GlobalUtil, reloads from page 1 with levels 2 and 3 set to -1,
        // and closes the popup through setClassTextName.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtil.removeProductTypeLevel2(mContext);
                GlobalUtil.removeProductTypeLevel3(mContext);
                level1 = data.get(selectedPosition).getTypeId();
                level2 = -1;
                level3 = -1;
                refreshGoodsList(level1, level2, level3);
                setClassTextName(data.get(selectedPosition).getName());
            }
        });
        // Null means the selected category has no level-2 children. "All goods" (typeId -1) takes
        // this path unless some level-2 type has pid -1, so picking it reloads every product with
        // level1 -1 and closes the popup.
        if (datalevel2List == null) {
            level1 = data.get(selectedPosition).getTypeId();
            level2 = -1;
            level3 = -1;
            refreshGoodsList(level1, level2, level3);
            setClassTextName(data.get(selectedPosition).getName());
        } else {
            PopListViewAdapter mListViewAdapter = new PopListViewAdapter(datalevel2List, this);
            mPopListView.setAdapter(mListViewAdapter);
        }
    }

    // 加入购物车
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
            httpNetProvider.HttpPost("/shoppingcart/v2/adjustShoppingCartProductCount",
                    mShoppingCartBody, ShoppingCartInfo.class, GoodsClassification.this);
        } else {
            Intent intent = new Intent(this, LoginAndRegesterActivity.class);
            intent.putExtra("pushFlag", false);
            this.startActivity(intent);
        }

    }

    /**
     * When a clear is pending, the layer is emptied before the new image is added. In that branch
     * isClean ends as true whether or not setAnim throws.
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

    /**
     * @Description: 创建动画层
     * @return FrameLayout
     */
    private FrameLayout createAnimLayout() {
        // 将动画层添加进窗口中
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();

        // Full-size transparent layer added to the window's decor view, so images drawn here sit
        // above all content and can travel to the badge.
        FrameLayout animLayout = new FrameLayout(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 往动画层添加动画集合
     * @return View
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // The location is a window coordinate pair used as margins, so the 90 dp image box starts
        // where the product image was.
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
        // Adding 0.5 before truncating rounds to the nearest pixel: 90 dp at density 3.0 gives
        // 270.5, which becomes 270.
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAnim(Drawable drawable, int[] start_location) {
        // Shrinks from 1.5x to nothing, pivoting near the image's top-left corner (10% of its
        // width and height).
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0, 1.5f, 0, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);// 设置缩放
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
        view.setAlpha(0.6f);

        int[] end_location = new int[2];
        // The animation's target is the cart count badge's position in the window.
        count.getLocationInWindow(end_location);// count 是购物车数量角标

        // 计算位移
        int endX = 0 + (end_location[0] - start_location[0]);
        int endY = 0 + (end_location[1] - start_location[1]);

        // The offset is the badge position minus the start point: starting at (100, 400) with the
        // badge at (600, 1200), the image moves by (500, 800).
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);// 设置移动
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 设置旋转
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);

        // With true the three animations share one interpolator, and fillAfter keeps the image at
        // its end state until the layer is cleared.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        // 动画类型集合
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
                // Runs when the image lands. It recomputes the badge from cFHashMap, which the
                // add-to-cart reply has just updated, counting only selected entries: counts 2 and
                // 1 at prices 3.5 and 10 give countNum 3 and a total of 17.
                Iterator iter = cFHashMap.entrySet().iterator();

                countNum = 0;
                countPrice = 0;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Long key = (Long) entry.getKey();
                    Log.d(TAG, key + "");
                    if (cFHashMap.get(key).selected) {
                        countNum = countNum + cFHashMap.get(key).getCount();
                        countPrice = DoubleUtil.add(
                                countPrice,
                                DoubleUtil.mul(cFHashMap.get(key).getPrice(), cFHashMap.get(key).getCount()));
                    }
                }
                // A zero count hides the badge and shows a total of 0.00.
                if (countNum > 0) {
                    totalFeeText.setText("￥" + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    totalFeeText.setText("￥" + "0.00");
                    count.setVisibility(View.INVISIBLE);
                }
                count.setText("" + countNum);
                number--;
                // Only the last of several overlapping animations marks the layer for clearing and
                // posts the clear message.
                if (number == 0) {
                    isClean = true;// 释放资源标识
                    myHandler.sendEmptyMessage(0);// 清理动画层
                }
            }
        });
        view.startAnimation(mAnimationSet);

    }

    // 内存不足时清理动画层
    @Override
    public void onLowMemory() {
        // Empties the animation layer at once; isClean is raised only around the removal and then
        // reset.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void getResult(String url, T result) {
        if (url.equals("/product/getProductListByAttributeForPagination")) {
            ProductListInfo mProductListInfo = (ProductListInfo) result;
            // Advanced on every product-list reply, even a null one, so the next pull-up asks for
            // the following page.
            nowPage++;
            if (mProductListInfo != null) {
                if (mProductListInfo.getList().size() > 0) {
                    // Page 1 replaces the grid list, passing map for the in-cart marks; later
                    // pages are appended. An empty list leaves the grid unchanged.
                    if (mProductListInfo.getNowPage() == 1) {
                        mGoodsClassGridViewAdapter.setOrderLists(mProductListInfo.getList(), map);
                    } else {
                        mGoodsClassGridViewAdapter.addOrderLists(mProductListInfo.getList());
                    }
                }
                mGoodsClassGridViewAdapter.notifyDataSetChanged();
                // Example: page 2 with 9 per page and totalCount 15 gives 18 >= 15, so isEnd is
                // set.
                if ((mProductListInfo.getNowPage() * mProductListInfo.getPageCount()) >= mProductListInfo
                        .getTotalCount()) {
                    isEnd = true;
                }
            }
            mGoodsClassGridView.onRefreshComplete();
            httpCount++;
        } else if (url.equals("/producttype/v2/getProductTypeListExceptProductCountZero")) {
            storeProductTypeInfo = (StoreProductTypeInfo) result;
            // data is rebuilt from scratch, so this size check is always true and "all goods" is
            // always the first entry.
            data = new ArrayList<ProductTypeVo>();
            if (data.size() == 0) {
                ProductTypeVo productTypeVo = new ProductTypeVo();
                productTypeVo.setName("全部商品");
                productTypeVo.setTypeId(-1);
                productTypeVo.setIndex(0);
                productTypeVo.setPid(-1);
                productTypeVo.setPicPath("");
                productTypeVo.setLevel(1);
                data.add(productTypeVo);
            }
            datalevel2 = new HashMap<Long, List<ProductTypeVo>>();
            List<ProductTypeVo> dataLevel2List = new ArrayList<ProductTypeVo>();
            datalevel3 = new HashMap<Long, List<ProductTypeVo>>();
            List<ProductTypeVo> dataLevel3List = new ArrayList<ProductTypeVo>();
            // Level-1 indexes start at 1, after the synthetic entry, so each equals its position
            // in data. The level-2 and level-3 counters number across all parents, not per parent.
            int index = 1;
            int indexleve2 = 1;
            int indexleve3 = 0;
            for (ProductTypeList productType : storeProductTypeInfo.getProductTypeList()) {
                if (productType.getLevel() == 1) {
                    ProductTypeVo productTypeVo = new ProductTypeVo();
                    productTypeVo.setName(productType.getName());
                    productTypeVo.setTypeId(productType.getProductTypeId());
                    productTypeVo.setIndex(index);
                    productTypeVo.setPid(productType.getPid());
                    productTypeVo.setPicPath(productType.getPicPath());
                    productTypeVo.setLevel(productType.getLevel());
                    data.add(productTypeVo);
                    index++;
                } else if (productType.getLevel() == 2) {
                    ProductTypeVo productTypeVo = new ProductTypeVo();
                    productTypeVo.setName(productType.getName());
                    productTypeVo.setTypeId(productType.getProductTypeId());
                    productTypeVo.setIndex(indexleve2);
                    productTypeVo.setPid(productType.getPid());
                    productTypeVo.setPicPath(productType.getPicPath());
                    productTypeVo.setLevel(productType.getLevel());
                    indexleve2++;
                    // Groups by parent id: the first child seen for a parent creates that parent's
                    // list.
                    dataLevel2List = datalevel2.get(productTypeVo.getPid());
                    if (dataLevel2List == null) {
                        dataLevel2List = new ArrayList<ProductTypeVo>();
                        datalevel2.put(productTypeVo.getPid(), dataLevel2List);
                    }
                    dataLevel2List.add(productTypeVo);
                } else if (productType.getLevel() == 3) {
                    ProductTypeVo productTypeVo = new ProductTypeVo();
                    productTypeVo.setName(productType.getName());
                    productTypeVo.setTypeId(productType.getProductTypeId());
                    productTypeVo.setIndex(indexleve3);
                    productTypeVo.setPid(productType.getPid());
                    productTypeVo.setPicPath(productType.getPicPath());
                    productTypeVo.setLevel(productType.getLevel());
                    indexleve3++;
                    dataLevel3List = datalevel3.get(productTypeVo.getPid());
                    if (dataLevel3List == null) {
                        dataLevel3List = new ArrayList<ProductTypeVo>();
                        datalevel3.put(productTypeVo.getPid(), dataLevel3List);
                    }
                    dataLevel3List.add(productTypeVo);
                }
            }
            httpCount++;
        } else if (url.equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
            ShoppingCartInfo mShoppingCartInfo = (ShoppingCartInfo) result;
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Negative result codes only show a message, and no animation runs. Any other code is
            // treated as success.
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
            default:
                // With productId 0 the maps are left unchanged, but the animation still plays.
                if (productId != 0) {
                    ShoppingCarts shoppingCarts = map.get(productId);
                    if (shoppingCarts == null) {
                        shoppingCarts = new ShoppingCarts();
                        shoppingCarts.setProductId(productId);
                        map.put(productId, shoppingCarts);
                    }
                    // map marks the product as in the cart for the grid. cFHashMap takes the count
                    // and price returned by the server, which the animation's end handler sums.
                    shoppingCarts.selected = true;
                    if (mGoodsClassGridViewAdapter != null) {
                        mGoodsClassGridViewAdapter.refresh(map);
                        mGoodsClassGridViewAdapter.notifyDataSetChanged();
                    }
                    ShoppingCarts shoppingCarts2 = cFHashMap.get(productId);
                    if (shoppingCarts2 == null) {
                        shoppingCarts2 = new ShoppingCarts();
                        shoppingCarts2.setProductId(productId);
                        cFHashMap.put(productId, shoppingCarts2);
                    }
                    shoppingCarts2.selected = true;
                    shoppingCarts2.setCount(mShoppingCartInfo.getProductCount());
                    shoppingCarts2.setPrice(mShoppingCartInfo.getProductPrice());
                }
                // Uses the drawable and start point saved by addShopToCar.
                doAnim(draw, start_locs);
                break;
            }
        } else if (url.equals("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId")) {
            shoppingCartSelectedInfo = (ShoppingCartSelectedInfo) result;
            // The cart list replaces map entirely, so products removed elsewhere lose their marks.
            map = new HashMap<Long, ShoppingCarts>();
            for (int i = 0; i < shoppingCartSelectedInfo.getShoppingCartList().size(); i++) {
                map.put(shoppingCartSelectedInfo.getShoppingCartList().get(i).getProductId(),
                        shoppingCartSelectedInfo.getShoppingCartList().get(i));
            }
            if (mGoodsClassGridViewAdapter != null) {
                mGoodsClassGridViewAdapter.refresh(map);
                mGoodsClassGridViewAdapter.notifyDataSetChanged();
            }
        } else if (url.equals("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail")) {
            ShoppingCartCountAndTotalFeeInfo mCountTotalfee = (ShoppingCartCountAndTotalFeeInfo) result;
            // Only result code 0 updates the badge; any other code leaves the previous numbers.
            if (mCountTotalfee.getResultCode() == 0) {
                cFHashMap = new HashMap<Long, ShoppingCarts>();
                countNum = 0;
                countPrice = 0;
                for (ShoppingCarts shoppingCarts : mCountTotalfee.getShoppingCartList()) {
                    cFHashMap.put(shoppingCarts.getProductId(), shoppingCarts);
                    if (shoppingCarts.selected) {
                        countNum = countNum + shoppingCarts.getCount();
                        countPrice = DoubleUtil
                                .add(countPrice, DoubleUtil.mul(shoppingCarts.getCount(), shoppingCarts.getPrice()));
                    }
                }
                count.setText("" + countNum);
                if (countNum > 0) {
                    totalFeeText.setText("￥" + DoubleUtil.round(countPrice, 2));
                    count.setVisibility(View.VISIBLE);
                } else {
                    totalFeeText.setText("￥" + "0.00");
                    count.setVisibility(View.INVISIBLE);
                }
            }
        }
        Log.d(TAG, httpCount + "xx");
        // The add-to-cart branch dismisses the dialog itself; here it is dismissed only when
        // httpCount is exactly 2.
        if (mProgressDialog.isShowing() && httpCount == 2) {
            mProgressDialog.dismiss();
        }
        loaddingLayout.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String url, Exception exception) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        loaddingLayout.setVisibility(View.GONE);
        if (!GlobalUtil.checkNetworkState(mContext)) {
            noNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Clears the level-2 and level-3 choices held by GlobalUtil before closing, as the popup's
        // header row does.
        GlobalUtil.removeProductTypeLevel2(mContext);
        GlobalUtil.removeProductTypeLevel3(mContext);
        super.finish();
    }

}
