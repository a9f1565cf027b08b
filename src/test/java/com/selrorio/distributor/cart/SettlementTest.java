/*
 * Covers the settlement screens for a store cart and for a flash-sale product, plus the coupon
 * picker, all against the test backend. settle() opens store 1's settlement with delivery type 1
 * and waits for the store name, which shows the settle reply has arrived. form() fills the name
 * and detail address that a submit needs. Tests submit, then read the OrderList handed to the next
 * screen and the order record the backend saved, checking totals, pay type, order status, coupon
 * use and which cart lines remain. Several tests remove or replace a route so a request fails,
 * then check that the screen recovers.
 */
package com.selrorio.distributor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.ActivityCoupon;
import com.selrorio.distributor.activity.PayMentActivity;
import com.selrorio.distributor.activity.PaySuccessActivity;
import com.selrorio.distributor.activity.SecKillSettmentActivity;
import com.selrorio.distributor.activity.SettlementActivity;
import com.selrorio.distributor.bean.OrderList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

public class SettlementTest extends CartBase {

    private Activity settle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class)
                .putExtra("storeid", 1L).putExtra("deliveryType", 1);
        final Activity a = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        waitFor(() -> "鲜果便利店".equals(text(a.getWindow().getDecorView(), R.id.activity_settlement_marketname)));
        return a;
    }

    /**
     * The phone field is left alone here: it comes prefilled, and the tests change it where they
     * need to.
     */
    private void form(Activity a) {
        ((EditText) a.findViewById(R.id.shop_car_list_head_else_username)).setText("李四");
        ((EditText) a.findViewById(R.id.shop_car_list_head_else_detailaddress)).setText("2号楼202");
    }

    /** Waits for the next screen and returns the order it was given. */
    private OrderList next(Activity a, Class<?> screen) throws Exception {
        // Peeking first keeps the wait from consuming the intent the asserts then read.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return (OrderList) i.getSerializableExtra("orderList");
    }

    /**
     * Looks up coupons the backend already holds by code, including YK2026 and APPLE10, which no
     * test here creates.
     */
    private JSONObject coupon(String no) {
        return backend.find("coupons", "couponNo", no);
    }

    @Test
    public void j21_settleAndSubmitCashOnDelivery() throws Exception {
        loggedIn();
        // Only the selected line is settled; the unselected one must stay in the cart.
        line(1, 1, 2, true);
        line(2, 1, 1, false);
        Activity a = settle();
        View root = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("红富士苹果"), texts(root, R.id.settlement_list_item_name));
        assertEquals("x2", text(root, R.id.settlement_list_item_count));
        // Total and payable are both 2 × 12.5 = 25.0 when no coupon applies.
        assertEquals("￥25.0", text(root, R.id.activity_settlement_totalfee));
        assertEquals("￥25.0", text(root, R.id.activity_settlement_yingfuprice));
        // headone must be visible for delivery type 1.
        assertTrue(a.findViewById(R.id.activity_settlement_headone).isShown());
        EditText phone = (EditText) a.findViewById(R.id.shop_car_list_head_else_userphone);
        // The phone comes prefilled before the form is touched.
        assertEquals("13800000000", phone.getText().toString());
        form(a);
        // A 7-digit number fails the format check, and the toast is read without waiting.
        phone.setText("1380000");
        a.findViewById(R.id.activity_settlement_submit).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000000");
        // Cash on delivery skips the payment screen and lands on PaySuccessActivity.
        a.findViewById(R.id.activity_settlement_deliverypay).performClick();
        a.findViewById(R.id.activity_settlement_submit).performClick();
        OrderList o = next(a, PaySuccessActivity.class);
        assertEquals("鲜果便利店", o.getStoreName());
        assertEquals(25.0f, o.getTotalFee(), 0.001);
        // Pay type 1 is cash on delivery and leaves the order at status 2, where online orders sit
        // at 1.
        assertEquals(1, o.getPayType());
        JSONObject order = backend.find("orders", "orderNo", o.getOrderNo());
        assertEquals(2, order.getIntValue("orderStatus"));
        assertEquals("13900000000", order.getString("userPhone"));
        assertEquals(1, order.getJSONArray("orderDetailList").size());
        assertNull(cart(1)); // ordered lines leave the cart, the unselected one stays
        assertEquals(1, backend.list("carts").size());
    }

    @Test
    public void j22_redeemAndPickCouponThenPayOnline() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        coupon("APPLE10").put("userId", 1); // a product coupon whose 50 threshold is not reached
        Activity a = settle();
        View root = a.getWindow().getDecorView();
        // The count reads 0 until a coupon is redeemed.
        waitFor(() -> "0张可用".equals(text(root, R.id.activity_settlement_couponcount)));
        a.findViewById(R.id.activity_settlement_couponButton).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCoupon.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the very intent the settlement screen started, so it gets the
        // same extras.
        Activity c = Robolectric.buildActivity(ActivityCoupon.class, pick).setup().get();
        View croot = c.getWindow().getDecorView();
        EditText code = (EditText) c.findViewById(R.id.activity_coupon_numble);
        c.findViewById(R.id.activity_coupon_sure).performClick();
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
        code.setText("NOPE");
        c.findViewById(R.id.activity_coupon_sure).performClick();
        waitFor(() -> "优惠券码不存在".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("YK2026");
        c.findViewById(R.id.activity_coupon_sure).performClick();
        // YK2026 takes 5 off a spend of 20, so it fits the 25.0 cart.
        waitFor(() -> all(croot, R.id.activity_coupon_list_couponcash).size() == 1);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("消费满￥20减￥5", text(croot, R.id.activity_coupon_list_item_message));
        ((View) all(croot, R.id.activity_coupon_list_item_background).get(0).getParent()).performClick();
        assertTrue(c.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // 25.0 − 5.0 leaves 20.0 to pay.
        assertEquals("-￥5.0", text(root, R.id.activity_settlement_couponprice));
        assertEquals("￥20.0", text(root, R.id.activity_settlement_yingfuprice));
        form(a);
        a.findViewById(R.id.activity_settlement_submit).performClick();
        // The default online payment goes to PayMentActivity; the order keeps the coupon, and the
        // coupon turns used with status 1.
        OrderList o = next(a, PayMentActivity.class);
        assertEquals(20.0f, o.getTotalFee(), 0.001);
        JSONObject order = backend.find("orders", "orderNo", o.getOrderNo());
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals("YK2026", order.getString("couponNo"));
        assertEquals(1, coupon("YK2026").getIntValue("couponStatus"));
    }

    @Test
    public void failedCouponPullDownEndsItsSpinner() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        coupon("YK2026").put("userId", 1);
        // Opens the picker on its own, with the store id it expects.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ActivityCoupon.class).putExtra("storeid", 1L);
        Activity c = Robolectric.buildActivity(ActivityCoupon.class, pick).setup().get();
        View croot = c.getWindow().getDecorView();
        waitFor(() -> all(croot, R.id.activity_coupon_list_couponcash).size() == 1);
        PullToRefreshListView list = (PullToRefreshListView) c.findViewById(R.id.activity_coupon_list);
        // Removing the usable-coupon route makes the pull-down fail; the spinner must still stop.
        backend.routes.remove("/coupon/getUsableCoupon");
        drag(list, 600); // the user's pull-down; its request fails
        waitForReplies();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void cashOnDeliveryDropsTheCoupon() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        coupon("YK2026").put("userId", 1);
        Activity a = settle();
        View root = a.getWindow().getDecorView();
        waitFor(() -> "1张可用".equals(text(root, R.id.activity_settlement_couponcount)));
        a.findViewById(R.id.activity_settlement_couponButton).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Hands the settlement screen a picked coupon directly, without running the picker.
        shadowOf(a).receiveResult(pick, 4, new Intent().putExtra("couponCash", 5f).putExtra("couponNo", "YK2026"));
        assertEquals("￥20.0", text(root, R.id.activity_settlement_yingfuprice));
        // Switching to cash on delivery drops the coupon: unusable text, a zero discount and the
        // full 25.0 payable.
        a.findViewById(R.id.activity_settlement_deliverypay).performClick();
        assertEquals("不可使用", text(root, R.id.activity_settlement_coupontext));
        assertEquals("-￥0.00", text(root, R.id.activity_settlement_couponprice));
        assertEquals("￥25.0", text(root, R.id.activity_settlement_yingfuprice));
        // After that, the coupon button opens no picker.
        a.findViewById(R.id.activity_settlement_couponButton).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        form(a);
        a.findViewById(R.id.activity_settlement_submit).performClick();
        OrderList o = next(a, PaySuccessActivity.class);
        assertEquals(25.0f, o.getTotalFee(), 0.001);
        // The order is stored with an empty couponNo and the coupon stays unused.
        assertEquals("", backend.find("orders", "orderNo", o.getOrderNo()).getString("couponNo"));
        assertEquals(0, coupon("YK2026").getIntValue("couponStatus"));
    }

    @Test
    public void j23_flashSaleSettlement() throws Exception {
        loggedIn();
        // Flash-sale product 1 settles as a single item at 30.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecKillSettmentActivity.class).putExtra("seckillProductId", 1L);
        Activity a = Robolectric.buildActivity(SecKillSettmentActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> "智利车厘子".equals(text(root, R.id.settlement_list_item_name)));
        assertEquals("x1", text(root, R.id.settlement_list_item_count));
        assertEquals("￥30.0", text(root, R.id.seckill_settlement_yingfuprice));
        // payType 12: both offered; 1 (cash on delivery) first
        assertEquals("货到付款", text(root, R.id.seckill_settlement_onlinepayt));
        assertEquals("在线支付", text(root, R.id.seckill_settlement_deliverypayt));
        // These two taps leave an online-pay order with delivery type 2, as the asserts below
        // read.
        a.findViewById(R.id.seckill_settlement_deliverypay).performClick();
        a.findViewById(R.id.seckill_settlement_deliverypayway).performClick();
        form(a);
        a.findViewById(R.id.seckill_settlement_submit).performClick();
        OrderList o = next(a, PayMentActivity.class);
        assertEquals(30.0f, o.getTotalFee(), 0.001);
        JSONObject order = backend.find("orders", "orderNo", o.getOrderNo());
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals(2, order.getIntValue("deliveryType"));
        // The flash-sale stock reads 9 after this one order.
        assertEquals(9, backend.find("seckillProducts", "seckillProductId", 1).getIntValue("stock"));
        a.findViewById(R.id.seckill_settlement_submit).performClick(); // once per user
        waitFor(() -> "每人限购一件".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second try adds no order.
        assertEquals(1, backend.list("orders").size());
    }

    @Test
    public void payMethodAndCouponAfterTheSettlementFailed() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        // Replacing the settle route with a failing reply leaves the screen without cart data.
        backend.routes.put("/order/v2/orderSettleAccounts", body -> Backend.reply(-1)); // no account
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class).putExtra("storeid", 1L);
        Activity a = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        waitFor(() -> "获取购物车失败".equals(ShadowToast.getTextOfLatestToast()));
        // Even with no data, choosing cash on delivery must mark the coupon unusable.
        a.findViewById(R.id.activity_settlement_deliverypay).performClick();
        assertEquals("不可使用", text(a, R.id.activity_settlement_coupontext));

        backend.routes.remove("/order/v2/orderSettleAccounts");
        Activity b = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        waitFor(() -> b.findViewById(R.id.activity_settlement_scroll).isShown()); // the coupon reply shows it
        // A second screen gets a coupon through the result path, and switching to cash on delivery
        // must still mark it unusable.
        b.findViewById(R.id.activity_settlement_couponButton).performClick();
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), 4,
                new Intent().putExtra("couponCash", 5f).putExtra("couponNo", "YK2026"));
        b.findViewById(R.id.activity_settlement_deliverypay).performClick();
        assertEquals("不可使用", text(b, R.id.activity_settlement_coupontext));
    }

    @Test
    public void flashSaleSettlementFailuresLeaveNothingSpinning() throws Exception {
        loggedIn();
        // Keeps the removed product route so it can be put back after the failed first load.
        Backend.Api product = backend.routes.remove("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI");
        ActivityController<SecKillSettmentActivity> c = Robolectric.buildActivity(SecKillSettmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecKillSettmentActivity.class).putExtra("seckillProductId", 1L)).setup();
        Activity a = c.get();
        waitForReplies();
        // A failed product load must still hide the loading view.
        assertFalse(a.findViewById(R.id.loadding).isShown());
        backend.routes.put("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI", product);
        // Resuming refetches the product now that the route is back.
        c.pause().resume();
        waitFor(() -> "智利车厘子".equals(text(a.getWindow().getDecorView(), R.id.settlement_list_item_name)));
        form(a);
        // Removing the commit route makes the submit fail; the dialog it raised must then be
        // closed.
        backend.routes.remove("/order/v2/commitOrderForSeckillV2");
        a.findViewById(R.id.seckill_settlement_submit).performClick();
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
