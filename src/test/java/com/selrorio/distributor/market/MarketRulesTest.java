/*
 * Checks the branches behind the market jobs: empty and offline home screens, paging ends, the
 * login gate on every add button, the four failure codes from the add request with their toasts,
 * category filtering at both levels, failed or empty searches, and the order of location fixes and
 * flash-sale replies. Routes are removed, wrapped or held back on the backend, and connectivity is
 * switched through the shadow ConnectivityManager. Helpers start the shared screens with the same
 * extras each time, so the tests differ only in the state they set up.
 */
package com.selrorio.distributor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsClassification;
import com.selrorio.distributor.activity.GoodsDetailActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.activity.SearchDistributorData;
import com.selrorio.distributor.activity.SearchGoodActivity;
import com.selrorio.distributor.activity.SecKillDetailActivity;
import com.selrorio.distributor.activity.SecKillListActivity;
import com.selrorio.distributor.fragment.MarketBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/** The rules, branches and error paths the market jobs rest on. */
public class MarketRulesTest extends MarketBase {

    /**
     * Paths of the backend routes that tests remove, wrap or count.
     */
    static final String STORES = "/store/getStoreListForPaginationByLngAndLatAndDistance";
    static final String CAROUSEL = "/seckillProduct/getSeckillCarouselAPI";
    static final String ADJUST = "/shoppingcart/v2/adjustShoppingCartProductCount";
    static final String SECKILL = "/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI";

    /**
     * The first active network seen, kept so that going back online can restore it after it was
     * cleared.
     */
    private NetworkInfo network;

    void online(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured on the first call only, so online(false) followed by online(true) brings back
        // the original info instead of null.
        network = network == null ? cm.getActiveNetworkInfo() : network;
        shadowOf(cm).setActiveNetworkInfo(up ? network : null);
    }

    /**
     * Whole-store category page of store 1: every level at -1 and the class name 全部商品.
     */
    GoodsClassification category() throws Exception {
        return start(GoodsClassification.class, intent(GoodsClassification.class).putExtra("storename", "鲜果便利店")
                .putExtra("level1", -1).putExtra("level2", -1).putExtra("level3", -1).putExtra("storeId", 1).putExtra("classname", "全部商品"));
    }

    SearchGoodActivity search(String key) throws Exception {
        return start(SearchGoodActivity.class, intent(SearchGoodActivity.class).putExtra("storeId", 1).putExtra("key", key));
    }

    /**
     * No storename extra; productId goes in as a long.
     */
    GoodsDetailActivity detail(long productId) throws Exception {
        return start(GoodsDetailActivity.class, intent(GoodsDetailActivity.class).putExtra("productId", productId)
                .putExtra("level1", 1).putExtra("storeId", 1));
    }

    /**
     * Class name of the screen the activity started next, or null if it started none; like next,
     * it consumes the intent.
     */
    static String nextScreen(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void noStoreNearbyShowsTheHintThatFitsTheAdCount() throws Exception {
        // Stored location in Shanghai, far from every seeded store, so the home list comes back
        // empty.
        app.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).edit().putString("lat", "31.23").putString("lng", "121.47")
                .putString("streetName", "南京东路").commit();
        View root = root(start(MainAcitvity.class, intent(MainAcitvity.class)));
        waitFor(() -> root.findViewById(R.id.nostore).isShown());
        assertTrue(root.findViewById(R.id.slideshowView).isShown());
        // With ads present, the no-store hint shown is nostore, and the banner stays up.
        assertFalse(root.findViewById(R.id.nostore_nohd).isShown());
        assertFalse(root.findViewById(R.id.market_browser_head_layout).isShown()); // no flash sale near either
        assertTrue(all(root, R.id.market_listitem_name).isEmpty());

        // Without activities the ads are gone, so the other hint, nostore_nohd, replaces both the
        // banner and nostore.
        backend.list("activities").clear();
        View again = root(start(MainAcitvity.class, intent(MainAcitvity.class)));
        waitFor(() -> again.findViewById(R.id.nostore_nohd).isShown());
        assertFalse(again.findViewById(R.id.slideshowView).isShown());
        assertFalse(again.findViewById(R.id.nostore).isShown());
    }

    @Test
    public void offlineHomeShowsRetryThatReloadsAndThePagingStopsAtTheEnd() throws Exception {
        located();
        // Both routes are taken away so the first load fails, then put back before the retry.
        Backend.Api stores = backend.routes.remove(STORES), carousel = backend.routes.remove(CAROUSEL);
        online(false);
        View root = root(start(MainAcitvity.class, intent(MainAcitvity.class)));
        waitFor(() -> root.findViewById(R.id.not_net).isShown());
        online(true);
        backend.routes.put(STORES, stores);
        backend.routes.put(CAROUSEL, carousel);
        // Counting starts after the failed load, so only the retry and the pull-ups are counted.
        AtomicInteger n = count(STORES);
        root.findViewById(R.id.no_net_button).performClick();
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 10 && !root.findViewById(R.id.not_net).isShown());
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) root.findViewById(R.id.market_brower_listview);
        pullUp(list);
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 11);
        pullUp(list); // the last page is shown: nothing is sent
        idleFor(1000);
        waitForReplies();
        // The retry made 1 request and the first pull-up the 2nd; the last pull-up, at the end of
        // the list, sent nothing.
        assertEquals(2, n.get());
        assertEquals(11, all(root, R.id.market_listitem_name).size());
    }

    /**
     * Logged out, every add button on category, search and detail opens login, and the add route
     * is never called.
     */
    @Test
    public void loggedOutAddFromCategorySearchAndDetailOpensLoginAndSendsNothing() throws Exception {
        located();
        AtomicInteger adds = count(ADJUST);
        GoodsClassification gc = category();
        waitFor(() -> all(root(gc), R.id.goods_gridview_item_buy).size() == 9);
        all(root(gc), R.id.goods_gridview_item_buy).get(0).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(), nextScreen(gc));
        SearchGoodActivity sg = search("可乐");
        waitFor(() -> all(root(sg), R.id.gridview_item_buy).size() == 3);
        all(root(sg), R.id.gridview_item_buy).get(0).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(), nextScreen(sg));
        GoodsDetailActivity gd = detail(1);
        waitFor(() -> all(root(gd), R.id.goods_gridview_item_buy).size() == 7);
        gd.findViewById(R.id.goods_detail_add).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(), nextScreen(gd));
        // The detail's related grid is gated too, not only its main add button.
        all(root(gd), R.id.goods_gridview_item_buy).get(0).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(), nextScreen(gd));
        assertEquals(0, adds.get());
    }

    /**
     * Adds from the category grid, the search grid and the detail all reach the server, and each
     * screen's badge and total include the earlier adds.
     */
    @Test
    public void addFromCategorySearchAndDetailAddsOnTheServerAndTheBadgeFollows() throws Exception {
        loggedIn();
        located();
        View gc = root(category());
        waitFor(() -> all(gc, R.id.goods_gridview_item_buy).size() == 9);
        inRow(gc, R.id.goods_gridview_item_buy, R.id.goods_gridview_item_name, "青苹果").performClick();
        waitFor(() -> all(gc, R.id.gridview_item_ischick).size() == 1);
        // Lets the fly-to-cart animation finish before the badge is read.
        idleFor(1500);
        assertEquals("1", text(gc, R.id.goods_class_count));
        assertEquals("￥9.9", text(gc, R.id.goods_class_totalfee));

        View sg = root(search("可口"));
        waitFor(() -> all(sg, R.id.gridview_item_buy).size() == 1 && "1".equals(text(sg, R.id.activity_search_count)));
        sg.findViewById(R.id.gridview_item_buy).performClick();
        waitFor(() -> all(sg, R.id.gridview_item_ischick).size() == 1);
        idleFor(1500);
        assertEquals("2", text(sg, R.id.activity_search_count));
        // 可口可乐 costs ￥3.0: ￥9.9 plus ￥3.0 gives ￥12.9.
        assertEquals("￥12.9", text(sg, R.id.activity_search_totalfee));

        // Product 2 has no old price, so neither the struck price nor the discount mark is shown.
        View gd = root(detail(2)); // no old price: no struck price, no mark
        waitFor(() -> "青苹果".equals(text(gd, R.id.goods_detail_name)) && "2".equals(text(gd, R.id.goods_detail_count)));
        assertFalse(gd.findViewById(R.id.goods_detail_inprice).isShown());
        assertFalse(gd.findViewById(R.id.goods_detail_zhekou).isShown());
        gd.findViewById(R.id.goods_detail_add).performClick();
        waitFor(() -> { // the reply, then the picture flies to the cart
            idleFor(100);
            return "3".equals(text(gd, R.id.goods_detail_count));
        });
        // 青苹果 is now in the cart twice, so the total is 2 × ￥9.9 + ￥3.0 = ￥22.8.
        assertEquals(2, backend.find("carts", "productId", 2).getIntValue("count"));
        assertEquals("￥22.8", text(gd, R.id.goods_detail_totalfee));
    }

    /**
     * Each failure code from the add request shows its own toast, one per screen: -1 on the store
     * page, -3 on the category grid, -2 on the search grid, -4 on the detail.
     */
    @Test
    public void addAnswersMinusOneToMinusFourWithTheirToasts() throws Exception {
        located();
        // -1 from the store page: the stored user is not the server's
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userId", "99").putString("userPhone", "13900000000").commit();
        View md = root(start(MarketDetailActivity.class, intent(MarketDetailActivity.class).putExtra("storeid", 1)));
        waitFor(() -> all(md, R.id.gridview_item_buy).size() == 11);
        // Gives the store page a moment after the grid appears, before the tap.
        idleFor(100);
        inRow(md, R.id.gridview_item_buy, R.id.gridview_item_name, "青苹果").performClick();
        waitFor(() -> "购物车异常".equals(ShadowToast.getTextOfLatestToast()));
        loggedIn();
        // -3 from the category grid: 橙汁饮料 is out of stock
        View gc = root(category());
        waitFor(() -> all(gc, R.id.goods_gridview_item_buy).size() == 9);
        // 橙汁饮料 is only on the second page, so the grid is paged to 12 first.
        pullUp((PullToRefreshBase<?>) gc.findViewById(R.id.goods_class_gridview));
        waitFor(() -> all(gc, R.id.goods_gridview_item_buy).size() == 12);
        inRow(gc, R.id.goods_gridview_item_buy, R.id.goods_gridview_item_name, "橙汁饮料").performClick();
        waitFor(() -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // -2 from the search grid: one is the most a user may have of 可口可乐
        backend.find("products", "productId", 5).put("limitCount", 1);
        line(5, 1, 1, true);
        View sg = root(search("可口"));
        waitFor(() -> all(sg, R.id.gridview_item_ischick).size() == 1);
        sg.findViewById(R.id.gridview_item_buy).performClick();
        waitFor(() -> "超过限购数量".equals(ShadowToast.getTextOfLatestToast()));
        // -4 from the detail: the product is gone meanwhile
        View gd = root(detail(7));
        waitFor(() -> "鲜榨橙汁".equals(text(gd, R.id.goods_detail_name)));
        // The product is removed after its page has loaded, so the tap asks for a product the
        // server no longer has.
        backend.list("products").remove(backend.find("products", "productId", 7));
        gd.findViewById(R.id.goods_detail_add).performClick();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The only cart line is the one seeded for 可口可乐; none of the four failed adds created a
        // line.
        assertEquals(1, backend.list("carts").size());
        // The failed add from the category grid left no check mark there.
        assertEquals(0, all(gc, R.id.gridview_item_ischick).size());
    }

    /**
     * Picking a level-2 header filters to that type alone. Picking the level-1 head later shows
     * the whole type, replacing the level-2 filter.
     */
    @Test
    public void categoryLevelTwoAndWholeLevelOneFilterEachOnItsOwn() throws Exception {
        located();
        View root = root(category());
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 9);
        root.findViewById(R.id.goods_class_all).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        idleFor(100);
        ListView level1 = (ListView) pop.findViewById(R.id.classification_window_listview);
        // Row 2 is 饮料.
        level1.performItemClick(level1.getChildAt(2), 2, 2);
        idleFor(100);
        waitForReplies(); // the user picks a level-2 type once the level-1 pick has loaded
        // The header's own text is its label, so inRow matches it on the same id.
        inRow(pop, R.id.pop_list_text_heard, R.id.pop_list_text_heard, "果汁").performClick();
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 2);
        assertEquals(Arrays.asList("鲜榨橙汁", "橙汁饮料"), texts(root, R.id.goods_gridview_item_name));
        assertEquals("果汁", text(root, R.id.goods_classification_class));

        root.findViewById(R.id.goods_class_all).performClick(); // reopens on 饮料
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idleFor(100);
        popup.getContentView().findViewById(R.id.pop_list_relative_head).performClick();
        // The whole of 饮料 is the 3 colas plus the 2 juices, 5 goods.
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 5);
        assertEquals("饮料", text(root, R.id.goods_classification_class));
        assertFalse(popup.isShowing());
    }

    /**
     * A goods search with no match shows the not_shop view along with a toast and no grid rows.
     */
    @Test
    public void goodsSearchWithNoMatchShowsNotShop() throws Exception {
        View root = root(search("榴莲"));
        waitFor(() -> root.findViewById(R.id.not_shop).isShown());
        assertEquals("没有搜索到相关商品", ShadowToast.getTextOfLatestToast());
        assertTrue(all(root, R.id.gridview_item_name).isEmpty());
    }

    /**
     * Store search pages 25 at a time. Copies of store 2 that are renamed to contain 超市 push the
     * matches to 3 + 30 = 33.
     */
    @Test
    public void storeSearchPagesBy25AndShowsNotShopWhenNothingMatches() throws Exception {
        located();
        for (int i = 0; i < 30; i++) {
            // Each copy gets its own id, name and latitude, spaced 0.001° apart, so no two copies
            // share a row.
            JSONObject s = (JSONObject) backend.find("stores", "storeId", 2).clone();
            s.put("storeId", 100 + i);
            s.put("nickname", "测试超市" + i);
            s.put("lat", 39.92 + i * 0.001);
            backend.list("stores").add(s);
        }
        View root = root(start(SearchDistributorData.class, intent(SearchDistributorData.class).putExtra("key", "超市")));
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 25);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) root.findViewById(R.id.market_brower_listview);
        pullUp(list);
        // The second page holds the other 8.
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 33);
        pullUp(list);
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

        // A key nothing matches shows not_shop, with the same toast as the goods search.
        View none = root(start(SearchDistributorData.class, intent(SearchDistributorData.class).putExtra("key", "书店")));
        waitFor(() -> none.findViewById(R.id.not_shop).isShown());
        assertEquals("没有搜索到相关商品", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An id the server does not know leads to a toast saying the store could not be loaded.
     */
    @Test
    public void storePageOfAnUnknownStoreSaysSo() throws Exception {
        start(MarketDetailActivity.class, intent(MarketDetailActivity.class).putExtra("storeid", 99));
        waitFor(() -> "获取店铺信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Stock 0 shows 已抢光 even when logged out; a buyable item tapped while logged out opens login
     * with pushFlag false.
     */
    @Test
    public void loggedOutFlashSaleBuyOpensLoginAndSoldOutIsForEveryone() throws Exception {
        located();
        backend.find("seckillProducts", "seckillProductId", 1).put("stock", 0);
        SecKillListActivity skl = start(SecKillListActivity.class, intent(SecKillListActivity.class));
        View root = root(skl);
        waitFor(() -> all(root, R.id.sec_kill_list_item_button).size() == 3);
        assertEquals("已抢光", ((TextView) inRow(root, R.id.sec_kill_list_item_button,
                R.id.sec_kill_list_item_name, "智利车厘子")).getText().toString());
        inRow(root, R.id.sec_kill_list_item_button, R.id.sec_kill_list_item_name, "海南芒果").performClick();
        Intent login = next(skl);
        assertEquals(LoginAndRegesterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("pushFlag", true));
    }

    /**
     * A failed flash-sale request shows not_net only while the device is offline; a server error
     * while online leaves it hidden.
     */
    @Test
    public void flashSaleDetailFailureShowsNoNetOnlyWhenOffline() throws Exception {
        loggedIn();
        Backend.Api api = backend.routes.remove(SECKILL);
        AtomicInteger n = new AtomicInteger();
        // The first request throws; every later one is answered normally.
        backend.routes.put(SECKILL, body -> {
            if (n.incrementAndGet() == 1) {
                throw new IllegalStateException("server fault");
            }
            return api.call(body);
        });
        ActivityController<SecKillDetailActivity> c = Robolectric.buildActivity(SecKillDetailActivity.class,
                intent(SecKillDetailActivity.class).putExtra("seckillProductId", 1L)).setup();
        View root = root(c.get());
        waitFor(() -> n.get() == 1);
        // Pausing and resuming requests the detail again; its answer arrives after the failed one,
        // and the screen shows it.
        c.pause().resume(); // asks again; that answer comes after the failure
        waitFor(() -> "智利车厘子".equals(text(root, R.id.sec_kill_detail_name)));
        assertFalse(root.findViewById(R.id.not_net).isShown());

        // With the route gone and the device offline, the next request fails while offline.
        backend.routes.remove(SECKILL);
        online(false);
        c.pause().resume();
        waitFor(() -> root.findViewById(R.id.not_net).isShown());
    }

    /** The device reports a new fix to the home screen's location client. */
    static void relocate(MainAcitvity main) throws Exception {
        // Reads the private locationClient field of each MarketBrowser fragment on the screen;
        // renaming that field breaks this lookup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketBrowser) {
                Field client = MarketBrowser.class.getDeclaredField("locationClient");
                client.setAccessible(true);
                ((LocationClient) client.get(f)).start();
            }
        }
    }

    /**
     * A fix far from every store empties the list and shows the nostore hint; a later fix near
     * stores reloads 10 rows and hides the hint again.
     */
    @Test
    public void aFixWithNoStoresNearEmptiesTheListAndAFixWithStoresHidesTheHintAgain() throws Exception {
        MainAcitvity main = start(MainAcitvity.class, intent(MainAcitvity.class)); // no stored location: a fix locates
        View root = root(main);
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 10);
        LocationClient.setFix(new BDLocation(31.23, 121.47, "上海市", "上海市", "黄浦区", "南京东路"));
        relocate(main);
        waitFor(() -> root.findViewById(R.id.nostore).isShown());
        assertTrue(all(root, R.id.market_listitem_name).isEmpty());
        LocationClient.setFix(new BDLocation(39.915, 116.404, "北京市", "北京市", "东城区", "东长安街"));
        relocate(main);
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 10);
        // Waits for every reply, so a late answer from the Shanghai fix cannot bring the hint back
        // after the check.
        waitForReplies();
        assertFalse(root.findViewById(R.id.nostore).isShown());
    }

    /**
     * Two carousel requests are in flight together. The second reply must replace the first
     * countdown, or that countdown ends after 10 s and requests again.
     */
    @Test
    public void aSecondFlashSaleReplyReplacesTheFirstCountdown() throws Exception {
        located();
        CountDownLatch[] answer = {new CountDownLatch(1), new CountDownLatch(1)};
        // 10:59:50 is 10 s before the hour; 10:30:00 leaves 30 minutes.
        String[] now = {"2026-01-01 10:59:50", "2026-01-01 10:30:00"}; // the first answer's hour ends in 10 s
        AtomicInteger n = new AtomicInteger();
        Backend.Api carousel = backend.routes.get(CAROUSEL);
        backend.routes.put(CAROUSEL, body -> {
            // Requests after the second reuse the second latch and time, so they would not block.
            int i = Math.min(n.getAndIncrement(), 1);
            try {
                answer[i].await(); // both requests are out before the first answer
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return ((JSONObject) carousel.call(body)).fluentPut("now", now[i]);
        });
        // setup sends the first request, and pause then resume sends the second, before either has
        // an answer.
        View root = root(Robolectric.buildActivity(MainAcitvity.class, intent(MainAcitvity.class)).setup().pause().resume().get());
        answer[0].countDown();
        waitFor(() -> "智利车厘子".equals(text(root, R.id.market_browser_head_shopname)));
        answer[1].countDown();
        waitForReplies();
        // 11 s is past the 10 s left on the first countdown.
        idleFor(11000);
        waitForReplies();
        // A third request would mean the first countdown was still running.
        assertEquals(2, n.get()); // the first countdown would have ended and asked again
    }

    /**
     * With the cart list and count routes gone, adds still show the check mark and update the
     * badge and total from the add replies.
     */
    @Test
    public void addStillMarksAndCountsWhenTheCartRequestsFailed() throws Exception {
        loggedIn();
        located();
        backend.routes.remove("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId");
        backend.routes.remove("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail");
        View md = root(start(MarketDetailActivity.class, intent(MarketDetailActivity.class).putExtra("storeid", 1)));
        inRow(md, R.id.gridview_item_buy, R.id.gridview_item_name, "青苹果").performClick();
        waitFor(() -> all(md, R.id.gridview_item_ischick).size() == 1);
        idleFor(1500);
        assertEquals("1", text(md, R.id.market_detail_count));
        View gc = root(category());
        inRow(gc, R.id.goods_gridview_item_buy, R.id.goods_gridview_item_name, "青苹果").performClick();
        waitFor(() -> all(gc, R.id.gridview_item_ischick).size() == 1);
        idleFor(1500);
        // Two adds of 青苹果, one on the store page and one here: 2 × ￥9.9 = ￥19.8.
        assertEquals("￥19.8", text(gc, R.id.goods_class_totalfee));
        View sg = root(search("可口"));
        sg.findViewById(R.id.gridview_item_buy).performClick();
        waitFor(() -> all(sg, R.id.gridview_item_ischick).size() == 1);
        idleFor(1500);
        assertEquals("1", text(sg, R.id.activity_search_count));
    }

    /**
     * Without the type list, the category popup still opens, with nothing in it.
     */
    @Test
    public void categoryPopupOpensEmptyWhenTheTypesFailed() throws Exception {
        backend.routes.remove("/producttype/v2/getProductTypeListExceptProductCountZero");
        View root = root(category());
        root.findViewById(R.id.goods_class_all).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * When a search page request fails, the pull ends and the toast appears. The goods grid shows
     * not_net only once the device is offline.
     */
    @Test
    public void failedSearchPagesEndThePullAndSaySo() throws Exception {
        located();
        backend.routes.remove(STORES);
        View stores = root(start(SearchDistributorData.class, intent(SearchDistributorData.class).putExtra("key", "超市")));
        // No wait is needed here: the failure has already hidden the loader and shown the toast by
        // the time start returns.
        assertFalse(stores.findViewById(R.id.loadding).isShown());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) stores.findViewById(R.id.market_brower_listview);
        drag(list, -600);
        waitForReplies();
        // The pull must not stay in its refreshing state after a failed page.
        assertFalse(list.isRefreshing());

        backend.routes.remove("/product/getProductListForPaginationBystoreIdAndProductName");
        View goods = root(search("可乐"));
        PullToRefreshBase<?> grid = (PullToRefreshBase<?>) goods.findViewById(R.id.activity_search_grid);
        drag(grid, -600);
        waitForReplies();
        assertFalse(grid.isRefreshing());
        // Going offline makes the next pull fail as a network failure, which shows not_net.
        online(false);
        drag(grid, -600);
        waitFor(() -> goods.findViewById(R.id.not_net).isShown());
    }
}
