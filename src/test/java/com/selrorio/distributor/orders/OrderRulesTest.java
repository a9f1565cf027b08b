/*
 * Pins down the rules behind the orders screens. These are the buttons and image that each status
 * from 0 to 10 produces, the window in which a paid order can still be cancelled, the logged-out
 * and empty overlays, and paging by five. It also covers how reloads cope with refused, failed or
 * emptied replies. Besides seeding the fake backend, the tests swap or remove backend routes so
 * the server refuses, fails or answers late, and they put routes back where later steps still need
 * them. buttons() and label() reduce the detail screen's three buttons to one left/center/right
 * string such as 联系客服/取消订单/去支付, with - for a hidden button.
 */
package com.selrorio.distributor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.UserOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

/** The rules the orders jobs rest on: the status table, the cancel window, overlays, paging. */
public class OrderRulesTest extends OrderScreens {

    /**
     * INVISIBLE and GONE both count as hidden; the text is trimmed, so surrounding spaces do not
     * affect comparisons.
     */
    static String label(View b) {
        return b.getVisibility() == View.VISIBLE ? ((Button) b).getText().toString().trim() : "-";
    }

    static String buttons(Activity d) {
        return label(d.findViewById(R.id.order_detail_left)) + "/" + label(d.findViewById(R.id.order_detail_center))
                + "/" + label(d.findViewById(R.id.order_detail_right));
    }

    /**
     * Builds the same intent a row tap produces, so a detail screen can be opened for any order
     * number, including one the server does not know.
     */
    static Intent detailOf(String orderNo) {
        return new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class).putExtra("orderno", orderNo);
    }

    /**
     * Each expected array is indexed by status. Every round clears the stored orders so N1 is the
     * only one. The row is built through the wrapped adapter's getView rather than read from the
     * screen, so it does not depend on layout. An image of 0 means no background. Status 5 behaves
     * like 3, and statuses 4 to 8 share the drawback image.
     */
    @Test
    public void statusTableSetsTheListButtonAndTheDetailButtonsAndImage() throws Exception {
        loggedIn();
        String[] list = {"-", "支付", "催单", "确认收货", "-", "确认收货", "-", "-", "-", "-", "-"};
        String[] detail = {"-/联系客服/-", "联系客服/取消订单/去支付", "联系客服/-/催单", "联系客服/申请退单/确认收货", "-/联系客服/-",
                "联系客服/申请退单/确认收货", "-/联系客服/-", "-/联系客服/-", "-/联系客服/-", "-/联系客服/-", "-/联系客服/-"};
        int[] image = {0, R.drawable.ic_pay_img, R.drawable.ic_shipment_img, R.drawable.ic_take_img, R.drawable.ic_drawback_img,
                R.drawable.ic_drawback_img, R.drawable.ic_drawback_img, R.drawable.ic_drawback_img, R.drawable.ic_drawback_img,
                R.drawable.ic_cancel_img, R.drawable.ic_finish_img};
        for (int status = 0; status <= 10; status++) {
            backend.list("orders").clear();
            order(1, status);
            MainAcitvity a = ordersTab();
            ListView lv = list(a, R.id.user_order_list);
            View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
            assertEquals("status " + status, list[status], label(row.findViewById(R.id.user_order_list_pay)));
            // status 2 outside the cancel window (the device clock is far behind the order's time)
            UserOrderDetailActivity d = detail(detailOf("N1"));
            assertEquals("status " + status, detail[status], buttons(d));
            View img = d.findViewById(R.id.order_detail_payimg);
            assertEquals(image[status], img.getBackground() == null ? 0 : shadowOf(img.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void paidOrderCanBeCancelledOnlyInsideTheWindow() throws Exception {
        loggedIn();
        // With both clocks agreeing, an order updated now is inside the cancel window, so status 2
        // gains 取消订单 in the center.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock shows the real time
        order(2, 2);
        order(3, 2);
        ordersTab(); // stores the window (30 minutes) as the app does
        final UserOrderDetailActivity d = detail(detailOf("N2"));
        assertEquals("联系客服/取消订单/催单", buttons(d));
        d.findViewById(R.id.order_detail_center).performClick();
        confirmDialog();
        until(() -> "已取消".equals(text(d, R.id.order_detail_states)));
        assertEquals(9, backend.find("orders", "orderId", 2).getIntValue("orderStatus"));
        // the server refuses once the window has passed meanwhile; then the button is gone
        UserOrderDetailActivity late = detail(detailOf("N3"));
        // N3's detail was opened while it was still inside the window, so it shows the cancel
        // button. Only the server's updateTime is then moved 31 minutes back, one minute past the
        // 30-minute window. The click is refused, the order keeps status 2, and a freshly opened
        // detail reads the new time and drops the button.
        backend.find("orders", "orderId", 3).put("updateTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 31 * 60000)));
        late.findViewById(R.id.order_detail_center).performClick();
        confirmDialog();
        until(() -> "已超过可取消时间，订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.find("orders", "orderId", 3).getIntValue("orderStatus"));
        assertEquals("联系客服/-/催单", buttons(detail(detailOf("N3"))));
    }

    /**
     * Without loggedIn() the tab shows the login overlay in place of a list, and its button starts
     * LoginAndRegesterActivity.
     */
    @Test
    public void loggedOutShowsTheLoginOverlay() throws Exception {
        MainAcitvity a = ordersTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.framelayout_shop_car_nologin).getVisibility());
        assertEquals("登录后才能查看哦", text(a, R.id.framelayout_shop_car_text));
        a.findViewById(R.id.framelayout_shop_car_button).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logged in with no orders, the login overlay is gone and the empty overlay's button switches
     * the tab host back to tab 0.
     */
    @Test
    public void emptyOrdersShowTheOverlayBackToTheMarket() throws Exception {
        loggedIn();
        MainAcitvity a = ordersTab();
        assertEquals(View.GONE, a.findViewById(R.id.framelayout_shop_car_nologin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.framelayout_shop_car_noshop).getVisibility());
        assertEquals("还没有您的相关订单", text(a, R.id.framelayout_shop_car_noshop_text));
        a.findViewById(R.id.framelayout_shop_car_noshop_button).performClick();
        assertEquals(0, ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /**
     * Twelve finished orders, five per page, newest first. Page 1 is N12 to N8, a pull-up appends
     * N7 to N3, the next appends N2 N1, and a fourth finds nothing and toasts 没有订单了. A pull-down
     * reload drops back to page 1 only. Leaving for tab 3 destroys the list view, and coming back
     * must restart from page 1, so one pull-up yields exactly ten orders.
     */
    @Test
    public void pagesOfFiveUntilNoOrdersAreLeftAlsoAfterComingBackToTheTab() throws Exception {
        loggedIn();
        for (int i = 1; i <= 12; i++) {
            order(i, 10);
        }
        final MainAcitvity a = ordersTab();
        assertEquals("N12 N11 N10 N9 N8", shown(a, R.id.user_order_list));
        pull(a, R.id.user_order_list, -600);
        until(() -> shown(a, R.id.user_order_list).endsWith("N3"));
        pull(a, R.id.user_order_list, -600);
        until(() -> shown(a, R.id.user_order_list).endsWith("N2 N1"));
        pull(a, R.id.user_order_list, -600);
        until(() -> "没有订单了".equals(ShadowToast.getTextOfLatestToast()));
        pull(a, R.id.user_order_list, 600);
        until(() -> shown(a, R.id.user_order_list).equals("N12 N11 N10 N9 N8"));
        // away to the 我的 tab and back: page 1 again, and the next pull-up brings page 2
        TabWidget tabs = ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(3).performClick();
        until(() -> a.findViewById(R.id.user_order_list) == null);
        tabs.getChildTabViewAt(2).performClick();
        until(() -> a.findViewById(R.id.user_order_list) != null && shown(a, R.id.user_order_list).equals("N12 N11 N10 N9 N8"));
        // Both page-1 replies land first, so the list holds page 1 when the pull-up's page 2 is
        // appended.
        waitForReplies(); // the tab loads page 1 twice
        pull(a, R.id.user_order_list, -600);
        until(() -> shown(a, R.id.user_order_list).equals("N12 N11 N10 N9 N8 N7 N6 N5 N4 N3"));
    }

    @Test
    public void unknownOrderShowsTheDetailFailure() throws Exception {
        loggedIn();
        detail(detailOf("N404"));
        assertEquals("获取订单详情失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The pagination route every status page loads through; replacing it changes what all pages
     * receive.
     */
    static final String LIST = "/order/getOrderListForPagination";
    /** Each status page: the tab that opens it (0: shown first), its list, its status. */
    static final int[][] PAGES = {{0, R.id.user_order_list, 10}, {R.id.order_layout_ll2, R.id.treat_pay_list, 1},
            {R.id.order_layout_ll3, R.id.shipment_pay_list, 2}, {R.id.order_layout_ll4, R.id.TreatGet_pay_list, 3},
            {R.id.order_layout_ll5, R.id.finish_pay_list, 10}};

    /**
     * One order per status page. On each page a reload is answered first with a refusal, then with
     * a failure, and either way the pull-to-refresh must stop refreshing. The original route goes
     * back before the next page opens, because opening a page waits for a non-empty list.
     */
    @Test
    public void aRefusedOrFailedReloadEndsThePullOnEveryPage() throws Exception {
        loggedIn();
        order(1, 1);
        order(2, 2);
        order(3, 3);
        order(4, 10);
        final MainAcitvity a = ordersTab();
        Backend.Api orders = backend.routes.get(LIST);
        for (final int[] page : PAGES) {
            if (page[0] != 0) {
                a.findViewById(page[0]).performClick();
                until(() -> a.findViewById(page[1]) != null && !shown(a, page[1]).isEmpty());
            }
            PullToRefreshListView view = (PullToRefreshListView) a.findViewById(page[1]);
            backend.routes.put(LIST, body -> Backend.reply(1)); // refused: the reply holds no list
            pull(a, page[1], 600);
            waitForReplies();
            assertFalse(view.isRefreshing());
            backend.routes.remove(LIST); // failed
            pull(a, page[1], 600);
            waitForReplies();
            assertFalse(view.isRefreshing());
            backend.routes.put(LIST, orders);
        }
    }

    /**
     * Starts on the empty overlay, and a reload that finds N1 must hide it. For page k, six orders
     * with ids 10k to 10k+5 are added, more than one page of five, so page 2 gets loaded too. All
     * orders of that status are then removed on the server, and a reload must clear the list
     * rather than keep the old rows. On the last page, status 10 also removes N1.
     */
    @Test
    public void ordersThatLeftAStatusLeaveItsPageOnReloadAndNewOrdersHideTheEmptyOverlay() throws Exception {
        loggedIn();
        final MainAcitvity a = ordersTab();
        order(1, 10);
        pull(a, R.id.user_order_list, 600);
        until(() -> shown(a, R.id.user_order_list).equals("N1"));
        assertEquals(View.GONE, a.findViewById(R.id.framelayout_shop_car_noshop).getVisibility());
        for (int k = 1; k < PAGES.length; k++) {
            final int[] page = PAGES[k];
            for (int i = 0; i < 6; i++) {
                order(10 * k + i, page[2]);
            }
            a.findViewById(page[0]).performClick();
            until(() -> a.findViewById(page[1]) != null && !shown(a, page[1]).isEmpty());
            pull(a, page[1], -600); // page 2
            until(() -> shown(a, page[1]).split(" ").length >= 6);
            backend.list("orders").removeIf(o -> ((JSONObject) o).getIntValue("orderStatus") == page[2]);
            pull(a, page[1], 600);
            waitForReplies();
            assertEquals("", shown(a, page[1]));
        }
    }

    /**
     * Both replies the orders tab requests on opening are held until the activity has been
     * destroyed. The activity is built directly rather than through ordersTab(), which would wait
     * for a loading view that cannot finish while the replies are held. The test passes if the
     * late replies are handled without throwing.
     */
    @Test
    public void leavingBeforeTheOrdersTabsRepliesArriveIsSafe() throws Exception {
        loggedIn();
        order(1, 1);
        CountDownLatch left = new CountDownLatch(1);
        for (String uri : new String[] {LIST, "/order/getUserCancelOrderLimitTime"}) {
            // Each wrapper keeps the route it replaces and forwards to it once released.
            Backend.Api api = backend.routes.get(uri);
            backend.routes.put(uri, body -> {
                try {
                    left.await(); // the server answers once the user has left
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return api.call(body);
            });
        }
        main = Robolectric.buildActivity(MainAcitvity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAcitvity.class).putExtra("CurrentTab", 2)).setup();
        main.pause().stop().destroy();
        left.countDown();
        waitForReplies();
    }
}
