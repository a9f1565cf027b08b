/*
 * Walks each market job, J4 to J15, through the screens a user would touch: home list, flash-sale
 * teaser, store page, category grid and popup, goods and store search, product and flash-sale
 * detail, and a forced re-login. Each test seeds state first (login, stored location, cart lines,
 * edited backend rows or routes), starts a screen, waits for the rendered views, and checks both
 * the visible text and the intent a tap starts. The asserted names, prices and counts come from
 * the backend's seeded data, so they shift whenever that data changes.
 */
package com.selrorio.distributor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.selrorio.distributor.activity.SearchDistributorLocal;
import com.selrorio.distributor.activity.SearchGoodActivity;
import com.selrorio.distributor.activity.SearchLocalActivity;
import com.selrorio.distributor.activity.SecKillDetailActivity;
import com.selrorio.distributor.activity.SecKillListActivity;
import com.selrorio.distributor.activity.SecKillSettmentActivity;
import com.selrorio.distributor.utils.GlobalUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** One test a job, J4-J15, from where the user starts. */
public class MarketJobsTest extends MarketBase {

    /**
     * Home screen with a stored location: the first page holds 10 stores, a pull-up adds the next
     * page, and tapping a row opens that store's page.
     */
    @Test
    public void j4HomeListsNearbyStoresByPagesAndARowOpensTheStore() throws Exception {
        located();
        MainAcitvity main = start(MainAcitvity.class, intent(MainAcitvity.class));
        View root = root(main);
        // The wait also requires the loading view to be gone, so rows are only read once the first
        // page has fully settled.
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 10 && !root.findViewById(R.id.loadding).isShown());
        assertEquals(Arrays.asList("鲜果便利店", "邻家小铺"), texts(root, R.id.market_listitem_name).subList(0, 2));
        assertEquals("48m", text(root, R.id.market_listitem_location_area));
        assertEquals("0:00-23:59", text(root, R.id.market_business_time));
        assertTrue(root.findViewById(R.id.slideshowView).isShown());
        ViewPager banner = (ViewPager) root.findViewById(R.id.slideshowView).findViewById(R.id.viewPager);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount()); // the server's two ads
        // Only one more store is within range, so the list grows from 10 rows to 11.
        pullUp((PullToRefreshBase<?>) root.findViewById(R.id.market_brower_listview));
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 11);
        assertEquals("果蔬驿站", texts(root, R.id.market_listitem_name).get(10)); // 惠民超市 (2.6 km) is beyond 2 km
        ((View) inRow(root, R.id.market_listitem_thumb, R.id.market_listitem_name, "快乐超市").getParent()).performClick();
        // The store page intent carries the id as storeid; 快乐超市 is store 2.
        Intent store = next(main);
        assertEquals(MarketDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("storeid", 0));
    }

    /**
     * No stored location here, so the fix set on the location client is what fills the stored
     * values and the title.
     */
    @Test
    public void j5FirstFixFillsTheStoredLocationAndTitle() throws Exception {
        LocationClient.setFix(new BDLocation(39.9165, 116.402, "北京市", "北京市", "东城区", "东华门大街"));
        MainAcitvity main = start(MainAcitvity.class, intent(MainAcitvity.class));
        View root = root(main);
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 10);
        // The fix's coordinates come back from storage as strings.
        assertEquals("39.9165", GlobalUtil.getLocationLat(main));
        assertEquals("116.402", GlobalUtil.getLocationLng(main));
        assertEquals(Arrays.asList("北京市", "北京市", "东城区", "东华门大街"), Arrays.asList(GlobalUtil.getLocationProvince(main),
                GlobalUtil.getLocationCity(main), GlobalUtil.getLocationDistrict(main), GlobalUtil.getLocationStreetName(main)));
        assertEquals("东华门大街", text(root, R.id.title_spineer));
        assertEquals("便民小超", text(root, R.id.market_listitem_name)); // the store at the fix comes first
    }

    /**
     * The carousel reply is rewritten so the server time is 10:30:00, which makes the countdown
     * predictable.
     */
    @Test
    public void j6FlashSaleTeaserCountsDownToTheHourAndOpensTheList() throws Exception {
        located();
        Backend.Api carousel = backend.routes.get(MarketRulesTest.CAROUSEL); // the server's clock says 10:30:00
        // Only the now field is replaced; the flash sales in the reply keep their own data.
        backend.routes.put(MarketRulesTest.CAROUSEL, body -> ((JSONObject) carousel.call(body)).fluentPut("now", "2026-01-01 10:30:00"));
        MainAcitvity main = start(MainAcitvity.class, intent(MainAcitvity.class));
        View root = root(main);
        waitFor(() -> root.findViewById(R.id.market_browser_head_layout).isShown());
        assertEquals("智利车厘子", text(root, R.id.market_browser_head_shopname));
        assertEquals("￥30.0", text(root, R.id.market_browser_head_price));
        TextView old = (TextView) root.findViewById(R.id.market_browser_head_oldprice);
        assertEquals("￥60.0", old.getText().toString());
        // The old price is drawn struck through.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Minutes and seconds are read back as one count of seconds: 10:30:00 to 11:00:00 is 30 ×
        // 60 = 1800. The 2-second slack allows for ticks that ran before the read.
        int shown = Integer.parseInt(text(root, R.id.market_browser_head_minute)) * 60
                + Integer.parseInt(text(root, R.id.market_browser_head_second));
        assertTrue(Math.abs(shown - 1800) <= 2); // to 11:00
        idleFor(11000); // the teaser moves on to another nearby flash sale
        assertTrue(Arrays.asList("泰国榴莲", "海南芒果").contains(text(root, R.id.market_browser_head_shopname)));
        // Tapping the teaser opens the flash-sale list, whichever sale it is showing.
        root.findViewById(R.id.market_browser_head_layout).performClick();
        assertEquals(SecKillListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Logged in, with two cart lines seeded. Product 1 sells at ￥12.5, as the detail test shows,
     * and its line of 2 is selected; product 5's line is not.
     */
    @Test
    public void j7StorePageShowsHeaderGoodsByTypeAndTheSelectedCartLines() throws Exception {
        loggedIn();
        located();
        line(1, 1, 2, true);
        line(5, 1, 1, false);
        // The store id goes in as storeid, the same key the home list's row puts on its intent.
        View root = root(start(MarketDetailActivity.class, intent(MarketDetailActivity.class).putExtra("storeid", 1)));
        waitFor(() -> all(root, R.id.list_text_heard).size() == 2 && "2".equals(text(root, R.id.market_detail_count))
                && all(root, R.id.gridview_item_ischick).size() == 2); // both lines are in the cart
        assertEquals("鲜果便利店", text(root, R.id.market_detail_name));
        assertEquals("满20元起送", text(root, R.id.market_detail_else));
        assertEquals("48m", text(root, R.id.market_detail_distance));
        assertEquals("0:00-23:59", text(root, R.id.market_detail_work_time));
        assertEquals(Arrays.asList("水果", "饮料"), texts(root, R.id.list_text_heard));
        assertEquals(11, all(root, R.id.gridview_item_name).size()); // at most 6 of a type
        // 2 × ￥12.5 = ￥25.0; the unselected product 5 line adds nothing.
        assertEquals("￥25.0", text(root, R.id.market_detail_totalfee)); // only the selected line
        // Only the 4 goods that carry an old price show the discount mark.
        assertEquals(4, all(root, R.id.gridview_item_zhekou).size()); // those with an old price
    }

    /**
     * Logged out, the buy button opens login and creates no cart line; after the user returns
     * logged in, the same button adds one unit.
     */
    @Test
    public void j8AddToCartFromTheStorePageNeedsLoginThenAddsOne() throws Exception {
        located();
        // Built through a controller so the lifecycle can be replayed as if the user returned from
        // the login screen.
        ActivityController<MarketDetailActivity> c = Robolectric.buildActivity(MarketDetailActivity.class,
                intent(MarketDetailActivity.class).putExtra("storeid", 1)).setup();
        View root = root(c.get());
        waitFor(() -> all(root, R.id.gridview_item_buy).size() == 11);
        inRow(root, R.id.gridview_item_buy, R.id.gridview_item_name, "青苹果").performClick();
        Intent login = next(c.get());
        assertEquals(LoginAndRegesterActivity.class.getName(), login.getComponent().getClassName());
        // The login intent sets pushFlag to false.
        assertFalse(login.getBooleanExtra("pushFlag", true));
        assertTrue(backend.list("carts").isEmpty());

        loggedIn(); // back from the login screen
        // Replays leaving the screen and coming back, so the store page reloads the cart state it
        // needs for the logged-in user.
        c.pause().stop().restart().start().resume();
        waitForReplies(); // the cart state reaches the screen before the user taps
        inRow(root, R.id.gridview_item_buy, R.id.gridview_item_name, "青苹果").performClick();
        waitFor(() -> all(root, R.id.gridview_item_ischick).size() == 1);
        // 青苹果 is product 2; one tap makes a cart line with count 1.
        assertEquals(1, backend.find("carts", "productId", 2).getIntValue("count"));
        // The badge only changes after the fly-to-cart animation, so the clock is moved 100 ms at
        // a time until it does.
        waitFor(() -> { // the picture flies to the cart
            idleFor(100);
            return "1".equals(text(root, R.id.market_detail_count));
        });
        // One 青苹果 at ￥9.9.
        assertEquals("￥9.9", text(root, R.id.market_detail_totalfee));
    }

    /**
     * The category page pages its grid by pull-up until a toast says there is nothing more, then
     * filters by level through the popup.
     */
    @Test
    public void j9CategoryPagesAndThePopupFiltersByLevel() throws Exception {
        located();
        GlobalUtil.setStoreName(app, "鲜果便利店");
        // level1, level2 and level3 set to -1 open the whole store under 全部商品.
        GoodsClassification gc = start(GoodsClassification.class, intent(GoodsClassification.class).putExtra("storename", "鲜果便利店")
                .putExtra("level1", -1).putExtra("level2", -1).putExtra("level3", -1).putExtra("storeId", 1).putExtra("classname", "全部商品"));
        View root = root(gc);
        // Pages go 9, then 12, then nothing.
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 9);
        assertEquals("鲜果便利店", text(root, R.id.goods_class_storename));
        pullUp((PullToRefreshBase<?>) root.findViewById(R.id.goods_class_gridview));
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 12);
        pullUp((PullToRefreshBase<?>) root.findViewById(R.id.goods_class_gridview));
        waitFor(() -> "没有商品了".equals(ShadowToast.getTextOfLatestToast()));

        root.findViewById(R.id.goods_class_all).performClick();
        // The popup lives outside the activity's window, so it is taken from the application's
        // shadow, not from root.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = popup.getContentView();
        idleFor(100);
        assertEquals(Arrays.asList("全部商品", "水果", "饮料"), texts(pop, R.id.goods_window_list_item_textview));
        ListView level1 = (ListView) pop.findViewById(R.id.classification_window_listview);
        // Row 2 is 饮料, after 全部商品 at 0 and 水果 at 1.
        level1.performItemClick(level1.getChildAt(2), 2, 2);
        idleFor(100);
        // Picking a level-1 type fills the popup's level-2 headers and the level-3 items under
        // them.
        assertEquals(Arrays.asList("碳酸饮料", "果汁"), texts(pop, R.id.pop_list_text_heard));
        assertEquals(Arrays.asList("可乐", "橙汁"), texts(pop, R.id.pop_gridview_item_name));
        // Choosing a level-3 item reloads the grid with its goods, sets the class label and closes
        // the popup.
        inRow(pop, R.id.pop_gridview_item_button, R.id.pop_gridview_item_name, "可乐").performClick();
        waitFor(() -> all(root, R.id.goods_gridview_item_name).size() == 3);
        assertEquals(Arrays.asList("可口可乐", "百事可乐", "零度可乐"), texts(root, R.id.goods_gridview_item_name));
        assertEquals("可乐", text(root, R.id.goods_classification_class));
        assertFalse(popup.isShowing());
    }

    /**
     * A goods search typed in the store's search box opens the results screen and closes the box.
     */
    @Test
    public void j10SearchGoodsInAStoreByName() throws Exception {
        // storeId is passed through so the results stay within store 1.
        SearchLocalActivity local = start(SearchLocalActivity.class, intent(SearchLocalActivity.class).putExtra("storeId", 1));
        ((EditText) local.findViewById(R.id.local_search_text)).setText("可乐");
        assertEquals("搜索", text(root(local), R.id.local_btn_search));
        local.findViewById(R.id.local_btn_search).performClick();
        Intent search = next(local);
        assertEquals(SearchGoodActivity.class.getName(), search.getComponent().getClassName());
        // The search box finishes itself once it has handed on the query.
        assertTrue(local.isFinishing());
        // The captured intent is started as it was sent, so the key reaches the results screen
        // exactly as typed.
        View root = root(start(SearchGoodActivity.class, search));
        waitFor(() -> all(root, R.id.gridview_item_name).size() == 3);
        assertEquals(Arrays.asList("可口可乐", "百事可乐", "零度可乐"), texts(root, R.id.gridview_item_name));
        assertEquals("可乐", text(root, R.id.search_text));
    }

    /**
     * The product detail shows price, old price, discount mark, two pictures, the store, and a
     * related grid that includes a product with no pictures.
     */
    @Test
    public void j11ProductDetailShowsPricesPicturesAndRelatedGoods() throws Exception {
        GlobalUtil.setStoreName(app, "鲜果便利店");
        // Product 3 loses its pictures, so the related grid has to draw a row without them.
        backend.find("products", "productId", 3).remove("pictures"); // a related product with no pictures
        // The storename extra holds a product name here; the shown store name must still be 鲜果便利店,
        // so it does not come from that extra.
        GoodsDetailActivity gd = start(GoodsDetailActivity.class, intent(GoodsDetailActivity.class).putExtra("productId", 1L)
                .putExtra("level1", 1).putExtra("storeId", 1).putExtra("storename", "红富士苹果"));
        View root = root(gd);
        waitFor(() -> "红富士苹果".equals(text(root, R.id.goods_detail_name)) && all(root, R.id.goods_gridview_item_name).size() == 7);
        assertEquals("￥12.5", text(root, R.id.goods_detail_price));
        // The old price sits in goods_detail_inprice.
        assertEquals("￥15.0", text(root, R.id.goods_detail_inprice));
        assertTrue(root.findViewById(R.id.goods_detail_zhekou).isShown());
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("鲜果便利店", text(root, R.id.goods_detail_storename));
        assertTrue(texts(root, R.id.goods_gridview_item_name).containsAll(Arrays.asList("红富士苹果", "砂糖橘", "苹果礼盒")));
        // The store strip opens the page of the product's store, id 1.
        root.findViewById(R.id.goods_detail_storeinfo).performClick();
        assertEquals(1, next(gd).getIntExtra("storeid", 0));
    }

    /**
     * The flash-sale list is grouped under two store headers, and each item's button text follows
     * its state: buyable, sold out, or already bought by this user.
     */
    @Test
    public void j12FlashSaleListByStoreWithButtonsByStatus() throws Exception {
        loggedIn();
        located();
        // A paid order by user 1 for flash sale 3 is what turns 海南芒果's button into 已抢购.
        backend.list("orders").add(JSON.parseObject("{\"userId\":1,\"orderStatus\":1,\"seckillProductId\":3}"));
        // Flash sale 2 loses its pictures, so its row must render without them.
        backend.find("seckillProducts", "seckillProductId", 2).remove("pictures"); // a flash sale with no pictures
        SecKillListActivity skl = start(SecKillListActivity.class, intent(SecKillListActivity.class));
        View root = root(skl);
        waitFor(() -> all(root, R.id.sec_kill_list_item_button).size() == 3);
        assertEquals(Arrays.asList("鲜果便利店", "快乐超市"), texts(root, R.id.sec_kill_item_marketname));
        TextView buy = (TextView) inRow(root, R.id.sec_kill_list_item_button, R.id.sec_kill_list_item_name, "智利车厘子");
        TextView soldOut = (TextView) inRow(root, R.id.sec_kill_list_item_button, R.id.sec_kill_list_item_name, "泰国榴莲");
        TextView bought = (TextView) inRow(root, R.id.sec_kill_list_item_button, R.id.sec_kill_list_item_name, "海南芒果");
        assertEquals(Arrays.asList("立刻抢购", "已抢光", "已抢购"), Arrays.asList(buy.getText().toString(),
                soldOut.getText().toString(), bought.getText().toString()));
        // Only the format is checked, since the remaining time depends on the clock when the test
        // runs.
        assertTrue(text(root, R.id.sec_kill_minute).matches("\\d\\d") && text(root, R.id.sec_kill_second).matches("\\d\\d"));
        soldOut.performClick();
        // A sold-out item starts nothing.
        assertNull(next(skl));
        buy.performClick();
        Intent detail = next(skl);
        assertEquals(SecKillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 智利车厘子 is flash sale 1, and the detail intent carries that id as a long.
        assertEquals(1L, detail.getLongExtra("seckillProductId", -1));
    }

    /**
     * The flash-sale detail shows prices, store and two pictures, and its button opens settlement
     * with the same id.
     */
    @Test
    public void j13FlashSaleDetailAndBuy() throws Exception {
        loggedIn();
        SecKillDetailActivity skd = start(SecKillDetailActivity.class, intent(SecKillDetailActivity.class).putExtra("seckillProductId", 1L));
        View root = root(skd);
        waitFor(() -> "智利车厘子".equals(text(root, R.id.sec_kill_detail_name)));
        assertEquals("￥30.0", text(root, R.id.sec_kill_detail_price));
        assertEquals("￥60.0", text(root, R.id.sec_kill_detail_inprice));
        assertEquals("鲜果便利店", text(root, R.id.sec_kill_detail_storename));
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(text(root, R.id.sec_kill_detail_minute).matches("\\d\\d"));
        root.findViewById(R.id.sec_kill_detail_button).performClick();
        Intent settle = next(skd);
        assertEquals(SecKillSettmentActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(1L, settle.getLongExtra("seckillProductId", -1));
    }

    /**
     * The server-side password of user 1 is changed, so on start the main screen detects the stale
     * login and asks the user to sign in again.
     */
    @Test
    public void j14ChangedPasswordForcesLoginAndLeadsBackToTheMainScreen() throws Exception {
        loggedIn();
        located();
        // Only the backend row changes; the stored login on the device keeps the old details.
        backend.find("users", "userId", 1).put("passWord", "654321");
        MainAcitvity main = start(MainAcitvity.class, intent(MainAcitvity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到密码已更改，请重新登录！", ((TextView) dialog.findViewById(R.id.textMis)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        Intent login = next(main);
        assertEquals(LoginAndRegesterActivity.class.getName(), login.getComponent().getClassName());
        // Confirming both opens login and finishes the main screen, so back does not return to the
        // stale session.
        assertTrue(main.isFinishing());

        // The login screen is started with the exact intent the dialog sent.
        LoginAndRegesterActivity la = start(LoginAndRegesterActivity.class, login);
        ((EditText) la.findViewById(R.id.user_name_editText)).setText("13800000000");
        ((EditText) la.findViewById(R.id.password_editText)).setText("654321");
        la.findViewById(R.id.loginOn_Button).performClick();
        // The login screen waits for its reply, then finishes and opens the main screen again.
        waitFor(la::isFinishing);
        assertEquals(MainAcitvity.class.getName(), next(la).getComponent().getClassName());
    }

    /**
     * A store search typed in the search box is passed on as the key extra; the results screen
     * lists the matching stores and opens the one tapped.
     */
    @Test
    public void j15SearchStoresByNameAndOpenOne() throws Exception {
        located();
        SearchDistributorLocal local = start(SearchDistributorLocal.class, intent(SearchDistributorLocal.class));
        ((EditText) local.findViewById(R.id.local_search_text)).setText("超市");
        local.findViewById(R.id.local_btn_search).performClick();
        Intent found = next(local);
        assertEquals("超市", found.getStringExtra("key"));
        SearchDistributorData data = start(SearchDistributorData.class, found);
        View root = root(data);
        waitFor(() -> all(root, R.id.market_listitem_name).size() == 3);
        // 惠民超市, which the home list leaves out because it is beyond 2 km, does appear in these
        // results.
        assertEquals(Arrays.asList("快乐超市", "好邻居超市", "惠民超市"), texts(root, R.id.market_listitem_name));
        ((View) inRow(root, R.id.market_listitem_thumb, R.id.market_listitem_name, "惠民超市").getParent()).performClick();
        // 惠民超市 is store 11.
        assertEquals(11, next(data).getIntExtra("storeid", 0));
    }
}
