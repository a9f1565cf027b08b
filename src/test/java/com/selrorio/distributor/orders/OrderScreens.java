/*
 * Shared base of the orders tests, built on BackendTest's fake server. order() stores an order
 * straight in the server's orders list. ordersTab() and detail() open the screens and wait for
 * their loading views to go, and shown(), row() and pull() read and drive the pull-to-refresh
 * lists. until() is the common wait: it advances the main looper clock step by step and polls a
 * condition. The tall screen qualifier gives room for many rows at once, which row() needs because
 * it reads laid-out children.
 */
package com.selrorio.distributor.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.UserOrderDetailActivity;
import com.selrorio.distributor.bean.OrderList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** Shared steps of the orders tests: orders put straight into the server, the orders tab, its lists. */
@Config(qualifiers = "w360dp-h2000dp")
abstract class OrderScreens extends BackendTest {

    /** An order of user 1 with two lines (2 x 12.5), order N<id>; a higher id is newer. */
    JSONObject order(int id, int status) {
        // All orders share this template; only the id, number, status and times differ.
        JSONObject o = JSON.parseObject("{\"userId\":1,\"storeId\":1,\"storeName\":\"鲜果便利店\",\"storePhone\":\"01065550001\","
                + "\"totalFee\":20.0,\"couponFee\":5,\"payType\":2,\"deliveryType\":1,\"nickname\":\"张三\",\"userPhone\":\"13800000000\","
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"street\":\"东长安街\",\"userAddress\":\"1号楼101\","
                + "\"orderDetailList\":[{\"productId\":1,\"name\":\"苹果\",\"picPath\":\"/pic/p1.png\",\"price\":12.5,\"count\":2}]}");
        o.put("orderId", id);
        o.put("orderNo", "N" + id);
        o.put("orderStatus", status);
        // The id goes into the minutes, so a higher id is created later, and ids above 59 would
        // give an invalid minute.
        o.put("createTime", String.format("2026-01-01 10:%02d:00", id));
        // updateTime is the server's now; the cancel window is measured from it, as the
        // cancel-window test shows by moving it back.
        o.put("updateTime", Backend.now());
        backend.list("orders").add(o);
        return o;
    }

    /** Idles the main looper in 50 ms steps of its clock (animations run) until the condition holds. */
    static void until(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // idleFor moves the looper's clock forward, so delayed posts and animations run
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /**
     * The controller of the last MainAcitvity opened, kept so tests can pause, resume or destroy
     * it; each ordersTab() call replaces it.
     */
    ActivityController<MainAcitvity> main;

    /** MainAcitvity opened on its orders tab, the 全部 page loaded. */
    MainAcitvity ordersTab() throws Exception {
        // The CurrentTab extra of 2 opens MainAcitvity on its orders tab.
        main = Robolectric.buildActivity(MainAcitvity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAcitvity.class).putExtra("CurrentTab", 2)).setup();
        final MainAcitvity a = main.get();
        // loaddingAll is hidden once the first page has been handled, so callers receive a loaded
        // list.
        until(() -> a.findViewById(R.id.loaddingAll).getVisibility() == View.GONE);
        return a;
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The order numbers a page's list holds, in order. */
    static String shown(Activity a, int id) {
        ListView lv = list(a, id);
        // The pull-to-refresh list wraps its adapter for header views; the wrapped adapter holds
        // only orders. An empty list gives an empty string.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
            s.append(((OrderList) rows.getWrappedAdapter().getItem(i)).getOrderNo()).append(' ');
        }
        return s.toString().trim();
    }

    /** The row view on screen for list position pos. */
    static View row(Activity a, int id, int pos) {
        ListView lv = list(a, id);
        // Child indexes start at the first visible position and include header views, so the list
        // position is shifted by both.
        return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** A finger drag over a page's list: dy < 0 pulls up (next page), dy > 0 pulls down (reload). */
    static void pull(Activity a, int id, float dy) throws Exception {
        ListView lv = list(a, id);
        lv.setSelection(dy < 0 ? lv.getCount() - 2 : 1); // scrolled to the last or the first row
        // Idles one 50 ms step so the new selection is laid out before the drag starts from it.
        until(() -> true);
        drag(a.findViewById(id), dy);
    }

    /** The detail screen as a row tap opens it, loaded. */
    static UserOrderDetailActivity detail(Intent intent) throws Exception {
        final UserOrderDetailActivity d = Robolectric.buildActivity(UserOrderDetailActivity.class, intent).setup().get();
        // loadding is also hidden after a failed load, since the unknown-order test gets back a
        // screen here.
        until(() -> d.findViewById(R.id.loadding).getVisibility() == View.GONE);
        return d;
    }

    /** Presses 确定 in the confirm dialog (UpdateDialog). */
    static void confirmDialog() {
        // Takes the most recent dialog, so it must follow directly on the click that opened the
        // confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }
}
