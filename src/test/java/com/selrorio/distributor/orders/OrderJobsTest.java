/*
 * Drives the orders tab of MainAcitvity as a user would. Each test seeds orders into the fake
 * backend with order(id, status) and opens the tab with ordersTab(). It then clicks status tabs,
 * rows, row buttons and detail-screen buttons. Checks read the list adapters, the detail screen's
 * texts, toasts, the intents the screens start and the orders the backend now stores. Replies
 * arrive asynchronously, so every check that depends on one first waits with until() or
 * waitForReplies(). The intent tap() gets back from a row is what detail() builds the detail
 * screen from.
 */
package com.selrorio.distributor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.PayMentActivity;
import com.selrorio.distributor.activity.UserOrderDetailActivity;
import com.selrorio.distributor.bean.OrderList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27-J33, each from the orders tab of the main screen as a user goes. */
public class OrderJobsTest extends OrderScreens {

    /** Taps the row's button, or the row itself, and returns what it started. */
    static Intent tap(Activity a, int list, int pos, boolean button) {
        // row() reads a laid-out child view, so pos must be on screen; a position that is not laid
        // out gives null and the click throws.
        View row = row(a, list, pos);
        (button ? row.findViewById(R.id.user_order_list_pay) : row).performClick();
        // Robolectric removes each started intent it hands back, so a later call sees only
        // activities started after this tap; it gives null if the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The five orders have statuses 1, 2, 3, 10 and 9. The 全部 page lists every status with the
     * newest id first, so N5 (status 9) heads it as 已取消. 共计2件商品 comes from the template's single
     * line with count 2. Every other page shows only the one order whose status it covers, and
     * opening it moves the selected state off the first indicator.
     */
    @Test
    public void j27_ordersTabShowsEachStatusOnItsPage() throws Exception {
        loggedIn();
        order(1, 1);
        order(2, 2);
        order(3, 3);
        order(4, 10);
        order(5, 9);
        final MainAcitvity a = ordersTab();
        assertEquals("我的订单", text(a, R.id.actionbar_title));
        assertEquals("N5 N4 N3 N2 N1", shown(a, R.id.user_order_list));
        View first = row(a, R.id.user_order_list, 0);
        assertEquals("订单状态：已取消", ((TextView) first.findViewById(R.id.user_order_list_states)).getText());
        assertEquals("共计2件商品", ((TextView) first.findViewById(R.id.user_order_list_count)).getText());
        // tab, its list, the one order it shows, its selected indicator
        int[][] tabs = {{R.id.order_layout_ll2, R.id.treat_pay_list, 1, R.id.order_main_tv2},
                {R.id.order_layout_ll3, R.id.shipment_pay_list, 2, R.id.order_main_tv3},
                {R.id.order_layout_ll4, R.id.TreatGet_pay_list, 3, R.id.order_main_tv4},
                {R.id.order_layout_ll5, R.id.finish_pay_list, 4, R.id.order_main_tv5}};
        for (final int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            // A status page's list exists only once that page has been added, so the wait checks
            // for the view before it checks for loaded rows.
            until(() -> a.findViewById(tab[1]) != null && shown(a, tab[1]).length() > 0);
            assertEquals("N" + tab[2], shown(a, tab[1]));
            assertTrue(a.findViewById(tab[3]).isSelected());
            assertFalse(a.findViewById(R.id.order_main_tv1).isSelected());
        }
    }

    /**
     * Order 7 is unpaid (status 1). ￥25.0 is the template's two lines at 12.5. couponFee 5 appears
     * as a deduction, and the amount to pay is the stored totalFee of 20.0. An unpaid order puts
     * 取消订单 in the center and 去支付 on the right.
     */
    @Test
    public void j28_rowOpensTheOrderDetail() throws Exception {
        loggedIn();
        order(7, 1);
        MainAcitvity a = ordersTab();
        Intent intent = tap(a, R.id.user_order_list, 0, false);
        assertEquals("N7", intent.getStringExtra("orderno"));
        UserOrderDetailActivity d = detail(intent);
        assertEquals("订单详情", text(d, R.id.actionbar_title));
        assertEquals("待付款", text(d, R.id.order_detail_states));
        assertEquals("鲜果便利店", text(d, R.id.order_detail_name));
        assertEquals(1, ((ListView) d.findViewById(R.id.order_detail_mylist)).getAdapter().getCount());
        assertEquals("￥25.0", text(d, R.id.order_detail_totalfee));
        assertEquals("-￥5.0", text(d, R.id.order_detail_couponprice));
        assertEquals("￥20.0", text(d, R.id.order_detail_paymoney));
        assertEquals("在线支付", text(d, R.id.order_detail_payway));
        assertEquals("送货上门", text(d, R.id.order_detail_sendstatus));
        assertEquals("北京市东城区东长安街1号楼101", text(d, R.id.order_detail_takeaddress));
        assertEquals("4008001234", text(d, R.id.order_detail_servicetel));
        assertEquals("取消订单", text(d, R.id.order_detail_center));
        assertEquals("去支付", text(d, R.id.order_detail_right));
    }

    @Test
    public void j29_cancelAnUnpaidOrderAndItLeavesItsPage() throws Exception {
        loggedIn();
        order(1, 1);
        final MainAcitvity a = ordersTab();
        a.findViewById(R.id.order_layout_ll2).performClick();
        until(() -> a.findViewById(R.id.treat_pay_list) != null && shown(a, R.id.treat_pay_list).equals("N1"));
        // The main screen is paused while the detail is in front, as on a device; once it resumes,
        // the unpaid page must stop listing N1.
        main.pause();
        UserOrderDetailActivity d = detail(tap(a, R.id.treat_pay_list, 0, false));
        d.findViewById(R.id.order_detail_center).performClick();
        confirmDialog();
        // The state text changes only after the cancel reply has been handled, so leaving 待付款
        // marks the end of the round trip. The backend then holds status 9, the status j27 shows
        // as 已取消.
        until(() -> "待付款".equals(text(d, R.id.order_detail_states)) == false);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", text(d, R.id.order_detail_states));
        assertEquals(9, backend.find("orders", "orderId", 1).getIntValue("orderStatus"));
        d.findViewById(R.id.market_detail_back).performClick();
        assertTrue(d.isFinishing());
        main.resume();
        until(() -> shown(a, R.id.treat_pay_list).isEmpty());
    }

    /**
     * N5 (status 5) and N3 (status 3) both offer 确认收货. N5 is confirmed from its detail screen. The
     * ll4 page lists only status 3, so it shows N3 alone, and confirming N3 from its row button
     * empties that page. Both orders then appear on the ll5 page, newest first.
     */
    @Test
    public void j30_confirmReceiptFromTheListOrTheDetail() throws Exception {
        loggedIn();
        order(3, 3);
        order(5, 5);
        final MainAcitvity a = ordersTab();
        final UserOrderDetailActivity d = detail(tap(a, R.id.user_order_list, 0, false));
        assertEquals("N5", text(d, R.id.order_detail_orderno));
        d.findViewById(R.id.order_detail_right).performClick();
        confirmDialog();
        until(() -> "已完成".equals(text(d, R.id.order_detail_states)));
        a.findViewById(R.id.order_layout_ll4).performClick();
        until(() -> a.findViewById(R.id.TreatGet_pay_list) != null && shown(a, R.id.TreatGet_pay_list).equals("N3"));
        assertEquals("确认收货", ((Button) row(a, R.id.TreatGet_pay_list, 0).findViewById(R.id.user_order_list_pay)).getText());
        tap(a, R.id.TreatGet_pay_list, 0, true);
        confirmDialog();
        until(() -> shown(a, R.id.TreatGet_pay_list).isEmpty());
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.order_layout_ll5).performClick();
        until(() -> a.findViewById(R.id.finish_pay_list) != null && shown(a, R.id.finish_pay_list).equals("N5 N3"));
    }

    /**
     * Removing the confirm-receipt route makes that request fail. The latest dialog is the
     * progress dialog opened for the request, and it must be closed again, alongside the failure
     * toast.
     */
    @Test
    public void j30_confirmReceiptThatFailsClosesTheProgressAndSaysSo() throws Exception {
        loggedIn();
        order(3, 3);
        MainAcitvity a = ordersTab();
        backend.routes.remove("/order/userCofirmOrder");
        tap(a, R.id.user_order_list, 0, true);
        confirmDialog();
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("确认收货失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Status 3 offers 申请退单. The reasons come in an alert dialog, and picking item 1 stores
     * applicationRefundType 2 and moves the order to status 4, shown as 退单申请中. The right button is
     * then hidden but keeps its space (INVISIBLE rather than GONE).
     */
    @Test
    public void j31_applyForARefundWithAReason() throws Exception {
        loggedIn();
        order(4, 3);
        final UserOrderDetailActivity d = detail(tap(ordersTab(), R.id.user_order_list, 0, false));
        assertEquals("申请退单", text(d, R.id.order_detail_center));
        d.findViewById(R.id.order_detail_center).performClick();
        assertEquals("选择退单原因", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        until(() -> "退单申请中".equals(text(d, R.id.order_detail_states)));
        assertEquals("申请退单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.find("orders", "orderId", 4).getIntValue("applicationRefundType"));
        assertEquals(4, backend.find("orders", "orderId", 4).getIntValue("orderStatus"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.order_detail_right).getVisibility());
    }

    /**
     * Status 2 offers 催单 in place of payment. The row button and the detail's right button both
     * dial the store phone from the order. 联系客服 on the left dials the service number that the
     * detail screen displays. ACTION_DIAL only opens the dialer.
     */
    @Test
    public void j32_chaseTheStoreAndCallTheService() throws Exception {
        loggedIn();
        order(2, 2);
        MainAcitvity a = ordersTab();
        Intent dial = tap(a, R.id.user_order_list, 0, true);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01065550001", dial.getDataString());
        UserOrderDetailActivity d = detail(tap(a, R.id.user_order_list, 0, false));
        assertEquals("联系客服", text(d, R.id.order_detail_left));
        d.findViewById(R.id.order_detail_left).performClick();
        assertEquals("tel:4008001234", shadowOf(d).getNextStartedActivity().getDataString());
        d.findViewById(R.id.order_detail_right).performClick();
        assertEquals("tel:01065550001", shadowOf(d).getNextStartedActivity().getDataString());
    }

    /**
     * An unpaid order can be paid from the list and from the detail screen. Both start
     * PayMentActivity with a serializable OrderList under orderList. The detail path also carries
     * the store name and finishes the detail screen.
     */
    @Test
    public void j33_payAnUnpaidOrderFromTheListOrTheDetail() throws Exception {
        loggedIn();
        order(1, 1);
        MainAcitvity a = ordersTab();
        Intent pay = tap(a, R.id.user_order_list, 0, true);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        OrderList fromList = (OrderList) pay.getSerializableExtra("orderList");
        assertEquals("N1", fromList.getOrderNo());
        assertEquals(20.0f, fromList.getTotalFee(), 0);
        // Building the payment screen from that very intent shows the extra alone is enough for it
        // to display the order number.
        PayMentActivity payment = Robolectric.buildActivity(PayMentActivity.class, pay).setup().get();
        assertEquals("N1", text(payment, R.id.pay_ment_orderno));
        UserOrderDetailActivity d = detail(tap(a, R.id.user_order_list, 0, false));
        d.findViewById(R.id.order_detail_right).performClick();
        pay = shadowOf(d).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        OrderList fromDetail = (OrderList) pay.getSerializableExtra("orderList");
        assertEquals("N1", fromDetail.getOrderNo());
        assertEquals("鲜果便利店", fromDetail.getStoreName());
        assertEquals(20.0f, fromDetail.getTotalFee(), 0);
        assertTrue(d.isFinishing());
    }
}
