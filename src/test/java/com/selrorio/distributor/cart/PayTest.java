/*
 * Checks the online payment screen and the order-placed screen, each opened with an OrderList
 * extra for an order committed straight through the backend's commit route. Both pay SDKs are
 * faked: WXAPIFactory and PayTask give whatever answer was last set. unpaid() puts both back to
 * their unpaid answers after every test, so a paid answer cannot carry over into the next test.
 */
package com.selrorio.distributor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.PayMentActivity;
import com.selrorio.distributor.activity.PaySuccessActivity;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.utils.GlobalUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends CartBase {

    @After
    public void unpaid() {
        WXAPIFactory.setPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayTask.setPayAnswer("6001");
    }

    /** An order placed on the server as the settlement screen does, and the extra it hands on. */
    private OrderList order(int payType) {
        // Product 1 × 2 at store 1 makes the order worth 25.0.
        line(1, 1, 2, true);
        JSONObject body = JSONObject.parseObject("{\"userId\":1,\"storeId\":1,\"couponNo\":\"\",\"deliveryType\":2,\"userAddress\":{}}");
        body.put("payType", payType);
        // Calls the route handler directly, skipping the settlement screen; the reply fields fill
        // the extra the screens expect.
        JSONObject r = (JSONObject) backend.routes.get("/order/v2/commitOrderV2").call(body);
        OrderList o = new OrderList();
        o.setStoreName(r.getString("storeName"));
        o.setOrderNo(r.getString("orderNo"));
        o.setCreateTime(r.getString("createTime"));
        o.setTotalFee(r.getFloatValue("totalFee"));
        // payType comes from the argument, not from the reply.
        o.setPayType(payType);
        return o;
    }

    private Activity start(Class<? extends Activity> screen, OrderList o) {
        // OrderList goes in as a Serializable extra, the way the next screen reads it back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderList", o);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void j25_payOnlineUnpaidThenPaid() throws Exception {
        loggedIn();
        OrderList o = order(GlobalUtil.PLAYMENT_ONLINE);
        Activity a = start(PayMentActivity.class, o);
        View root = a.getWindow().getDecorView();
        assertEquals("鲜果便利店", text(root, R.id.pay_ment_marketname));
        assertEquals(o.getOrderNo(), text(root, R.id.pay_ment_orderno));
        assertEquals(o.getCreateTime(), text(root, R.id.pay_ment_creattime));
        assertEquals("￥25.0", text(root, R.id.pay_ment_price));
        a.findViewById(R.id.pay_ment_button).performClick(); // WeChat, answers unpaid
        waitFor(() -> "支付未完成，订单仍为待付款".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Switching to Alipay and paying again must give the same unpaid toast.
        a.findViewById(R.id.activity_pay_ment_zfbonclick).performClick();
        a.findViewById(R.id.pay_ment_button).performClick(); // Alipay, answers unpaid
        waitFor(() -> "支付未完成，订单仍为待付款".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer opens nothing and leaves the order at status 1.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, backend.find("orders", "orderNo", o.getOrderNo()).getIntValue("orderStatus"));
        // With WeChat answering success, paying leads to PaySuccessActivity carrying the same
        // order.
        WXAPIFactory.setPayAnswer(BaseResp.ErrCode.ERR_OK);
        a.findViewById(R.id.activity_pay_ment_wxonclick).performClick();
        a.findViewById(R.id.pay_ment_button).performClick();
        // peek waits without consuming the intent that the next line reads.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(o.getOrderNo(), ((OrderList) next.getSerializableExtra("orderList")).getOrderNo());
    }

    @Test
    public void j26_orderPlacedScreen() throws Exception {
        loggedIn();
        OrderList o = order(GlobalUtil.PLAYMENT_COD);
        Activity a = start(PaySuccessActivity.class, o);
        View root = a.getWindow().getDecorView();
        assertEquals("鲜果便利店", text(root, R.id.activity_success_marketname));
        assertEquals(o.getOrderNo(), text(root, R.id.activity_success_orderno));
        assertEquals("￥25.0", text(root, R.id.activity_success_price));
        // The cash-on-delivery pay type is labelled as such on the success screen.
        assertEquals("货到付款", text(root, R.id.activity_success_payment));
        // The button returns to MainAcitvity on tab 2.
        a.findViewById(R.id.activity_success_layoutbutt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainAcitvity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("CurrentTab", 0));
    }
}
