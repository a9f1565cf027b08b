/*
 * Exercises the coupon list opened from the user's page, and its code redemption box, against the
 * test backend. coupon() appends a record built from one template (3 off a spend of 10, tied to
 * the green-apple product, unused) and returns it so a test can change its owner, status or start
 * time. The tests check paging by pull-up, the help dialog for product coupons and where back
 * leads when the screen came from a push. They also check that a failed pull-down ends its spinner
 * and that each redeem answer produces its own toast.
 */
package com.selrorio.distributor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.MyCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends CartBase {

    /**
     * The record is in the backend list before any screen asks for it; the tests use couponType 3
     * for the product coupon whose help shows productName, and 1 elsewhere.
     */
    private JSONObject coupon(String no, int userId, int type) {
        JSONObject c = JSONObject.parseObject("{\"couponCash\":3,\"totalFee\":10,\"storeId\":0,\"couponStatus\":0,"
                + "\"beginTime\":\"2026-01-01 00:00:00\",\"validTime\":\"2099-12-31 23:59:59\",\"productName\":\"青苹果\"}");
        c.put("couponNo", no);
        c.put("userId", userId);
        c.put("couponType", type);
        backend.list("coupons").add(c);
        return c;
    }

    /**
     * pushFlag marks the screen as opened from a push, which changes where its back button leads.
     */
    private Activity myCoupons(boolean pushFlag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class).putExtra("pushFlag", pushFlag);
        return Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
    }

    @Test
    public void j24_myCouponsPagesHelpAndPush() throws Exception {
        loggedIn();
        // Twelve coupons for user 1 are one more page than the first 10 rows shown.
        for (int i = 1; i <= 12; i++) {
            coupon("C" + i, 1, i == 1 ? 3 : 1);
        }
        Activity a = myCoupons(true);
        final View root = a.getWindow().getDecorView();
        waitFor(() -> all(root, R.id.coupon_list_item_couponcash).size() == 10);
        // The row text derives from totalFee 10 and couponCash 3.
        assertEquals("消费满￥10减￥3", text(root, R.id.coupon_list_item_message));
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.my_coupon_list);
        drag(list, -600); // the user's pull-up
        // The pull-up loads the remaining 2, for 12 rows.
        waitFor(() -> all(root, R.id.coupon_list_item_couponcash).size() == 12);
        all(root, R.id.coupon_list_item_help).get(0).performClick(); // C1 is a product coupon
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("青苹果", ((TextView) help.findViewById(R.id.help_dialog_text)).getText().toString());
        help.dismiss();
        a.findViewById(R.id.market_detail_back).performClick(); // opened from a push: back to "my"
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainAcitvity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("CurrentTab", 0));
    }

    @Test
    public void failedPullDownKeepsTheRowsAndEndsItsSpinner() throws Exception {
        loggedIn();
        coupon("C1", 1, 1);
        Activity a = myCoupons(false);
        final View root = a.getWindow().getDecorView();
        waitFor(() -> all(root, R.id.coupon_list_item_couponcash).size() == 1);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.my_coupon_list);
        // Removing the list route makes the next request fail without touching the rows already on
        // screen.
        backend.routes.remove("/coupon/getCouponListForPaginationByUserId");
        drag(list, 600); // the user's pull-down; its request fails
        waitForReplies();
        assertFalse(list.isRefreshing());
        assertEquals(1, all(root, R.id.coupon_list_item_couponcash).size()); // the rows shown stay
        // isRefreshing right after the drag shows a new request went out, so the failed one did
        // not leave the list stuck; with the route still gone it fails too and must end its
        // spinner again.
        drag(list, 600); // and the next pull-down goes out again
        assertTrue(list.isRefreshing());
        waitForReplies();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void redeemCodes() throws Exception {
        loggedIn();
        // TAKEN belongs to user 2; USED and LATER have no owner and are refused for their status
        // and start time.
        coupon("TAKEN", 2, 1);
        coupon("USED", 0, 1).put("couponStatus", 1);
        coupon("LATER", 0, 1).put("beginTime", "2098-01-01 00:00:00");
        Activity a = myCoupons(false);
        final View root = a.getWindow().getDecorView();
        // None of the seeded coupons is user 1's, so the list opens on the empty panel.
        waitFor(() -> root.findViewById(R.id.framelayout_shop_car_noshop).isShown());
        assertEquals("您目前还没有购物抵用券!", text(root, R.id.framelayout_shop_car_noshop_text));
        EditText code = (EditText) a.findViewById(R.id.my_coupon_numble);
        // An empty code is turned away with a toast, checked here without waiting.
        a.findViewById(R.id.my_coupon_sure).performClick();
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
        // Each code paired with the toast the redeem call must give; OLD2020 and YK2026 are not
        // seeded here. The padded code must redeem, so spaces around it must not matter, and
        // redeeming the same code again is refused.
        String[][] answers = {{"NOPE", "优惠券码不存在"}, {"TAKEN", "优惠券已被他人领取"}, {"OLD2020", "优惠券已过期"},
                {"USED", "优惠券已使用"}, {"LATER", "优惠券未到使用时间"}, {" YK2026 ", "兑换成功"}, {"YK2026", "您已领取过该优惠券"}};
        for (String[] answer : answers) {
            // Clearing toasts first lets the wait see only this click's answer; the code doubles
            // as the failure message.
            ShadowToast.reset();
            code.setText(answer[0]);
            a.findViewById(R.id.my_coupon_sure).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer[0], answer[1], ShadowToast.getTextOfLatestToast());
        }
        // The redeemed coupon joins the list, worth 5.
        waitFor(() -> all(root, R.id.coupon_list_item_couponcash).size() == 1);
        assertEquals("5", text(root, R.id.coupon_list_item_couponcash));
        backend.list("users").clear(); // the account is gone
        // With no user record, even a code the backend knows fails and asks for a fresh login.
        code.setText("APPLE10");
        a.findViewById(R.id.my_coupon_sure).performClick();
        waitFor(() -> "兑换失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
