/*
 * Drives the shopping cart, both as tab 1 of MainAcitvity and as the standalone ShopCarActivity,
 * against the test backend. Each test seeds cart lines with line(product, store, count, selected),
 * as the inline comments and asserts read them. It then opens the screen and uses waitFor so
 * backend replies reach the views before anything is asserted. tab() keeps the controller and
 * activity in fields, so a test can pause and resume to force a reload, or inspect the activities
 * it started. The checks cover grouping by store, quantity changes, selection totals, deletion,
 * and when each store's settle button may open the settlement screen.
 */
package com.selrorio.distributor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.SettlementActivity;
import com.selrorio.distributor.activity.ShopCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CartTest extends CartBase {

    /**
     * JUnit makes a new instance per test, so these stay null until tab() runs; the tests that
     * build ShopCarActivity themselves never set them.
     */
    private ActivityController<MainAcitvity> controller;
    private MainAcitvity main;

    /**
     * CurrentTab 1 selects the cart tab; setup() takes the activity through create, start and
     * resume before the decor view is handed back for lookups.
     */
    private View tab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAcitvity.class).putExtra("CurrentTab", 1);
        controller = Robolectric.buildActivity(MainAcitvity.class, intent).setup();
        main = controller.get();
        return main.getWindow().getDecorView();
    }

    /**
     * Checks the newest dialog's prompt before pressing its confirm button, so a delete only goes
     * through after the expected question was asked.
     */
    private void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.textMis)).getText().toString());
        d.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void j16_cartTabShowsStoresAndLines() throws Exception {
        loggedIn();
        // Store 1 gets two lines and store 2 one; the unselected second line must still be listed.
        line(1, 1, 2, true);
        line(2, 1, 1, false);
        line(13, 2, 3, true);
        final View root = tab();
        // The rows only exist after the cart reply lands, so the wait is for all three.
        waitFor(() -> all(root, R.id.shop_car_item_name).size() == 3);
        // Two headers for three rows: lines are grouped under their store.
        assertEquals(Arrays.asList("鲜果便利店", "快乐超市"), texts(root, R.id.shop_car_item_marketname));
        assertEquals(Arrays.asList("红富士苹果", "青苹果", "可口可乐"), texts(root, R.id.shop_car_item_name));
        assertEquals(Arrays.asList("2", "1", "3"), texts(root, R.id.shop_car_item_count));
        // Each store shows its own minimum order, 20 for store 1 and 30 for store 2, the same
        // thresholds the settle-button tests work against.
        assertEquals(Arrays.asList("满20元起送", "满30元起送"), texts(root, R.id.shop_car_item_senddescription));
        // With lines present, the empty-cart panel stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.framelayout_shop_car_noshop).getVisibility());
    }

    @Test
    public void j16_emptyCartGoesShopping() throws Exception {
        loggedIn();
        // Seeds the saved location that the cart header reads; commit() writes synchronously, so
        // the value is in place before the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("locationInfo", Context.MODE_PRIVATE).edit().putString("type", "0")
                .putString("city", "北京市").putString("district", "东城区").putString("streetName", "东长安街").commit();
        final View root = tab();
        waitFor(() -> root.findViewById(R.id.framelayout_shop_car_noshop).isShown());
        // The header joins city, district and street name behind its fixed prefix.
        assertEquals("当前位置：北京市东城区东长安街", text(root, R.id.shop_car_head_location));
        // Inside MainAcitvity, go shopping switches tabs instead of starting an activity; idling
        // the main looper runs any work the click posted before tab 0 is checked.
        root.findViewById(R.id.framelayout_shop_car_noshop_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void j16_loggedOutThenLoggedIn() throws Exception {
        // A line exists before login, but the logged-out screen must show the login panel, not the
        // line.
        line(1, 1, 2, true);
        ActivityController<ShopCarActivity> c = Robolectric.buildActivity(ShopCarActivity.class).setup();
        final View root = c.get().getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.framelayout_shop_car_nologin).isShown());
        // The login panel's button must start the login screen.
        root.findViewById(R.id.framelayout_shop_car_button).performClick();
        assertEquals(LoginAndRegesterActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        loggedIn();
        // Pausing and resuming after login is what makes the screen reload; the seeded line then
        // appears and the login panel hides.
        c.pause().resume();
        waitFor(() -> all(root, R.id.shop_car_item_name).size() == 1);
        assertFalse(root.findViewById(R.id.framelayout_shop_car_nologin).isShown());
    }

    @Test
    public void j17_plusMinusAndDeleteAtOne() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        line(2, 1, 1, true);
        final View root = tab();
        waitFor(() -> all(root, R.id.shop_car_item_count).size() == 2);
        // Plus on the first row raises its count from 2 to 3 and minus brings it back; the backend
        // count must follow the screen.
        all(root, R.id.shop_car_item_add).get(0).performClick();
        waitFor(() -> "3".equals(text(root, R.id.shop_car_item_count)));
        all(root, R.id.shop_car_item_cut).get(0).performClick();
        waitFor(() -> "2".equals(text(root, R.id.shop_car_item_count)));
        assertEquals(2, cart(1).getIntValue("count"));
        // Stock 2 now equals the line's count of 2, so one more press must be refused with the
        // low-stock toast.
        backend.find("products", "productId", 1).put("stock", 2);
        all(root, R.id.shop_car_item_add).get(0).performClick();
        waitFor(() -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        all(root, R.id.shop_car_item_cut).get(1).performClick(); // 青苹果 at 1
        // Minus at a count of 1 asks to delete the line instead of going to 0; confirming removes
        // it from the screen and the backend.
        confirm("删除所选商品？");
        waitFor(() -> all(root, R.id.shop_car_item_name).size() == 1);
        assertNull(cart(2));
    }

    @Test
    public void j18_selectLineAndStore() throws Exception {
        loggedIn();
        line(1, 1, 2, true);
        line(2, 1, 1, false);
        final View root = tab();
        waitFor(() -> "￥25.0".equals(text(root, R.id.shop_car_item_allprice)));
        // Selecting the second row adds its 9.9, giving 34.9, and the selection is saved on the
        // backend.
        all(root, R.id.shop_car_item_chick).get(1).performClick();
        waitFor(() -> "￥34.9".equals(text(root, R.id.shop_car_item_allprice)));
        assertTrue(cart(2).getBooleanValue("selected"));
        root.findViewById(R.id.shop_car_item_allseleter).performClick(); // all selected: unselects all
        waitFor(() -> "￥0.0".equals(text(root, R.id.shop_car_item_allprice)));
        // A second press selects every line again, back to 34.9.
        root.findViewById(R.id.shop_car_item_allseleter).performClick();
        waitFor(() -> "￥34.9".equals(text(root, R.id.shop_car_item_allprice)));
        assertTrue(cart(1).getBooleanValue("selected") && cart(2).getBooleanValue("selected"));
    }

    @Test
    public void j19_deleteSelectedLines() throws Exception {
        loggedIn();
        line(1, 1, 2, false);
        line(2, 1, 1, false);
        line(3, 1, 1, false);
        final View root = tab();
        waitFor(() -> all(root, R.id.shop_car_item_name).size() == 3);
        // With nothing selected, delete only toasts; the toast is checked without any wait.
        root.findViewById(R.id.shop_car_item_deteler).performClick();
        assertEquals("请选择删除商品", ShadowToast.getTextOfLatestToast());
        all(root, R.id.shop_car_item_chick).get(0).performClick();
        // Waits for both the saved selection and the redrawn rows before the next tap.
        waitFor(() -> cart(1).getBooleanValue("selected") && all(root, R.id.shop_car_item_name).size() == 3);
        waitForReplies(); // the first tap's reply is handled before the next tap
        all(root, R.id.shop_car_item_chick).get(2).performClick();
        waitFor(() -> "￥33.0".equals(text(root, R.id.shop_car_item_allprice)));
        // Deleting the selection removes both lines, leaving only the green-apple row and a single
        // backend line.
        root.findViewById(R.id.shop_car_item_deteler).performClick();
        confirm("删除所选商品？");
        waitFor(() -> all(root, R.id.shop_car_item_name).size() == 1);
        assertEquals(Arrays.asList("青苹果"), texts(root, R.id.shop_car_item_name));
        assertEquals(1, backend.list("carts").size());
    }

    @Test
    public void j20_deliveryModeAndSettleButton() throws Exception {
        loggedIn();
        line(1, 1, 1, true); // 12.5 of store 1's 20 send price
        final View root = tab();
        // 20 − 12.5 leaves 7.50 to go, shown with two decimals on the button.
        waitFor(() -> "还差￥7.50".equals(text(root, R.id.shop_car_item_settle)));
        // While the store is short of its minimum, the button opens nothing.
        root.findViewById(R.id.shop_car_item_settle).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        root.findViewById(R.id.shop_car_item_getshopping).performClick(); // pickup: no send price
        waitFor(() -> "去结算".equals(text(root, R.id.shop_car_item_settle)));
        // The extras carry the store id and the delivery type, 2 for pickup.
        root.findViewById(R.id.shop_car_item_settle).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("storeid", 0));
        assertEquals(2, next.getIntExtra("deliveryType", 0));
    }

    @Test
    public void j20_storeAddedAfterFirstLoad() throws Exception {
        loggedIn();
        // Uses the standalone cart screen, where go shopping starts MainAcitvity rather than
        // switching tabs.
        ActivityController<ShopCarActivity> c = Robolectric.buildActivity(ShopCarActivity.class).setup();
        final View root = c.get().getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.framelayout_shop_car_noshop).isShown());
        root.findViewById(R.id.framelayout_shop_car_noshop_button).performClick(); // go shopping, come back
        assertEquals(MainAcitvity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        line(13, 2, 10, true); // 32.0 reaches store 2's 30
        // Resuming reloads the cart, so the store added while away appears and the empty panel
        // hides.
        c.pause().resume();
        waitFor(() -> "去结算".equals(text(root, R.id.shop_car_item_settle)));
        assertFalse(root.findViewById(R.id.framelayout_shop_car_noshop).isShown());
    }

    @Test
    public void settleButtonRules() throws Exception {
        loggedIn();
        line(1, 1, 1, false); // store 1: nothing selected
        line(13, 2, 10, true); // store 2: 32.0 reaches 30, but with an unavailable line selected
        line(14, 2, 1, true);
        // Stock 0 makes product 14 unavailable, which puts the no-stock view on exactly one row.
        backend.find("products", "productId", 14).put("stock", 0);
        final View root = tab();
        waitFor(() -> all(root, R.id.shop_car_item_settle).size() == 2);
        // Store 1 has nothing selected, so the whole 20.00 is missing; store 2 reads ready even
        // though an unavailable line is selected.
        assertEquals(Arrays.asList("还差￥20.00", "去结算"), texts(root, R.id.shop_car_item_settle));
        assertEquals(1, all(root, R.id.shop_car_item_noshop).size());
        // Pressing both buttons must start nothing: store 1 is short and store 2 holds a selected
        // unavailable line.
        for (View settle : all(root, R.id.shop_car_item_settle)) {
            settle.performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // Restocking and resuming clears the mark; store 2's button then opens settlement with
        // delivery type 1, the default.
        backend.find("products", "productId", 14).put("stock", 5);
        controller.pause().resume();
        waitFor(() -> all(root, R.id.shop_car_item_noshop).isEmpty());
        all(root, R.id.shop_car_item_settle).get(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(2L, next.getLongExtra("storeid", 0));
        assertEquals(1, next.getIntExtra("deliveryType", 0));
    }
}
