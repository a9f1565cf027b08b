/*
 * Runs the address screens against the Backend, whose user 1 starts with a selected address with
 * id 1, and checks both what the screens show and what the server's addresses list holds
 * afterwards. Tests add rows with secondAddress(), wait for list rows with rows(), and move
 * between screens by building the next activity from the intent the last one started. Search
 * results return as an activity result that the test delivers by hand. When a test needs another
 * place, the location LocationClient reports is swapped with setFix, and BackendTest restores the
 * default after each test.
 */
package com.selrorio.distributor.account;

import static com.selrorio.distributor.account.AccountTest.clickToast;
import static com.selrorio.distributor.account.AccountTest.str;
import static com.selrorio.distributor.account.AccountTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.AddressMangerActivity;
import com.selrorio.distributor.activity.AddressSeachActivity;
import com.selrorio.distributor.activity.LocalePositioningActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.NewAddressActivity;
import com.selrorio.distributor.activity.NewSeachActivity;
import com.selrorio.distributor.activity.UpdateAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J38-J41: address list, add, edit, and choosing the current location. */
public class AddressTest extends BackendTest {

    /** A second, not selected address of the seed user, on the server. */
    void secondAddress() {
        // Deep-copies the seed address through a JSON round trip so the copy does not touch the
        // seed row, then overrides the fields that make it a second, unselected address.
        JSONObject a = JSONObject.parseObject(backend.list("addresses").getJSONObject(0).toJSONString());
        a.putAll(JSONObject.parseObject("{userAddressId:2,nickname:'李四',sex:1,district:'西城区',street:'西单大悦城',"
                + "userAddress:'5层',lat:'39.9107',lng:'116.3736',selected:false}"));
        backend.list("addresses").add(a);
    }

    static SharedPreferences location(Activity a) {
        return a.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
    }

    static ListView rows(Activity a, int id, int count) throws Exception {
        ListView list = (ListView) a.findViewById(id);
        // Waits for an adapter and at least count laid-out children; fewer rows than count ends in
        // the waitFor failure.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() >= count);
        return list;
    }

    boolean selected(int id) {
        // Reads the flag straight from the server's list; an id that is not there throws
        // NullPointerException.
        return backend.find("addresses", "userAddressId", id).getBooleanValue("selected");
    }

    /** J38: rows; set default moves the one selected address (and the current location); delete after confirming. */
    @Test
    public void j38AddressList() throws Exception {
        loggedIn();
        secondAddress();
        Activity a = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        // Two rows: the seed address and the one added above.
        ListView list = rows(a, R.id.address_manger_list, 2);
        View second = list.getChildAt(1);
        assertEquals("李四", ((TextView) second.findViewById(R.id.address_manger_username)).getText().toString());
        assertEquals("北京市西城区西单大悦城5层",
                ((TextView) second.findViewById(R.id.address_manger_useraddress)).getText().toString());
        // Setting the second row as default moves the selection on the server and writes it to
        // locationInfo; the wait is on the stored id.
        second.findViewById(R.id.address_manger_chick).performClick();
        waitFor(() -> location(a).getLong("id", 0) == 2);
        assertTrue(selected(2));
        assertFalse(selected(1));
        assertEquals("西单大悦城", location(a).getString("streetName", ""));

        ShadowToast.reset();
        // Deleting the row that is now selected is refused at once with a toast, with no dialog.
        list.getChildAt(1).findViewById(R.id.address_manger_detel).performClick();
        assertEquals(str(R.string.deteler_no), ShadowToast.getTextOfLatestToast());
        // The first row, no longer selected, asks for confirmation in a dialog first.
        list.getChildAt(0).findViewById(R.id.address_manger_detel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The list shrinks only after the server's reply, and the seed row is then gone from the
        // server.
        waitFor(() -> list.getCount() == 1);
        assertNull(backend.find("addresses", "userAddressId", 1));
    }

    /** J39: quick locate gives the city, the street is searched in it, /userAddress/add saves the form. */
    @Test
    public void j39AddAddress() throws Exception {
        loggedIn();
        Activity manager = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        manager.findViewById(R.id.market_search).performClick();
        Activity form = open(manager, NewAddressActivity.class);
        // Searching for a street before a city is set is refused.
        clickToast(form, R.id.new_address_search, str(R.string.new_address_city));
        // Quick locate fills the city from the default location BackendTest restores.
        form.findViewById(R.id.new_address_autolay).performClick();
        waitFor(() -> text(form, R.id.new_address_city).equals("北京市"));
        form.findViewById(R.id.new_address_search).performClick();
        // Peeked now because open() below consumes the intent, and receiveResult needs it to route
        // the reply.
        Intent searchIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity search = open(form, NewSeachActivity.class);
        type(search, R.id.address_seach_edittext, "王府井");
        ListView places = rows(search, R.id.address_seach_listview, 1);
        assertEquals("王府井百货大楼", text(search, R.id.serach_item1));
        // Picking the first place finishes the search with result code 2, which the test then
        // hands back to the form.
        places.performItemClick(places.getChildAt(0), 0, 0);
        waitFor(search::isFinishing);
        assertEquals(2, shadowOf(search).getResultCode());
        shadowOf(form).receiveResult(searchIntent, 2, shadowOf(search).getResultIntent());
        assertEquals("王府井百货大楼", text(form, R.id.new_address_search));

        // Save checks the detail address, the name, the phone and then the phone's format; each
        // field is filled only after its toast.
        clickToast(form, R.id.new_address_baocun, str(R.string.new_address_useraddress));
        type(form, R.id.new_address_detailaddress, "8层");
        clickToast(form, R.id.new_address_baocun, str(R.string.new_address_username));
        type(form, R.id.new_address_username, "王五");
        clickToast(form, R.id.new_address_baocun, str(R.string.new_address_userphone));
        type(form, R.id.new_address_userphone, "1390000");
        clickToast(form, R.id.new_address_baocun, str(R.string.phone_invalid));
        type(form, R.id.new_address_userphone, "13900000000");
        // The woman option is what stores sex 1 below.
        form.findViewById(R.id.new_address_woman).performClick();
        form.findViewById(R.id.new_address_baocun).performClick();
        waitFor(form::isFinishing);
        JSONObject added = backend.find("addresses", "nickname", "王五");
        assertEquals("王府井百货大楼", added.getString("street"));
        assertEquals("东城区", added.getString("district"));
        // The coordinates come from the chosen search place and are compared within 1e-6.
        assertEquals(39.9149, added.getDoubleValue("lat"), 1e-6);
        assertEquals(1, added.getIntValue("sex"));
        assertFalse(added.getBooleanValue("selected"));
    }

    /** J40: the form is prefilled; quick locate replaces city and street; /userAddress/update keeps the default flag. */
    @Test
    public void j40EditAddress() throws Exception {
        loggedIn();
        Activity manager = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        rows(manager, R.id.address_manger_list, 1).getChildAt(0).findViewById(R.id.address_manger_compile).performClick();
        Activity form = open(manager, UpdateAddressActivity.class);
        assertEquals("张三", text(form, R.id.update_address_username));
        assertEquals("东长安街", text(form, R.id.update_address_search));
        // Moves the reported location to another city for the quick locate below.
        LocationClient.setFix(new BDLocation(31.2317, 121.4752, "上海市", "上海市", "黄浦区", "人民广场"));
        form.findViewById(R.id.update_address_autolay).performClick();
        waitFor(() -> text(form, R.id.update_address_search).equals("人民广场"));
        assertEquals("上海市", text(form, R.id.update_address_city));
        // Clearing only the name brings back the missing-name toast.
        type(form, R.id.update_address_username, "");
        clickToast(form, R.id.update_address_baocun, str(R.string.new_address_username));
        type(form, R.id.update_address_username, "张三丰");
        form.findViewById(R.id.update_address_baocun).performClick();
        waitFor(form::isFinishing);
        JSONObject a = backend.find("addresses", "userAddressId", 1);
        assertEquals("张三丰", a.getString("nickname"));
        assertEquals("黄浦区", a.getString("district"));
        assertEquals(31.2317, a.getDoubleValue("lat"), 1e-6);
        // The update kept the seed address selected.
        assertTrue(a.getBooleanValue("selected"));
    }

    static Activity localeScreen() {
        return Robolectric.buildActivity(LocalePositioningActivity.class).setup().get();
    }

    static String mainStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainAcitvity.class.getName(), intent.getComponent().getClassName());
        // Returns the street extra so the GPS case can check what the main screen receives.
        return intent.getStringExtra("street");
    }

    /** J41: a saved address becomes the selected one and the current location, then the main screen opens. */
    @Test
    public void j41SavedAddress() throws Exception {
        loggedIn();
        secondAddress();
        Activity a = localeScreen();
        // Tapping the second saved row chooses that address.
        rows(a, R.id.locale_positioning_list, 2).getChildAt(1).performClick();
        waitFor(a::isFinishing);
        mainStarted(a);
        assertTrue(selected(2));
        assertEquals("西单大悦城", location(a).getString("streetName", ""));
        // Type 1 marks a saved address as the current location.
        assertEquals("1", location(a).getString("type", ""));
    }

    /** J41: an address below the first screen is stored too, though the reloaded list starts at the top. */
    @Test
    public void j41SavedAddressBelowTheFirstScreen() throws Exception {
        loggedIn();
        // secondAddress() always writes id 2, so each copy is renumbered; ids 2 to 15 plus the
        // seed give 15 rows.
        for (int id = 2; id <= 15; id++) {
            secondAddress();
            backend.list("addresses").getJSONObject(backend.list("addresses").size() - 1).put("userAddressId", id);
        }
        Activity a = localeScreen();
        ListView list = rows(a, R.id.locale_positioning_list, 2);
        // Position 14 is the last row; it is scrolled into view because a ListView lays out only
        // visible children.
        list.setSelection(14);
        waitFor(() -> list.getLastVisiblePosition() >= 14);
        // The child index is the position minus the first visible one, e.g. 14 - 8 = 6 when rows 8
        // to 14 are shown.
        list.getChildAt(14 - list.getFirstVisiblePosition()).performClick();
        waitFor(a::isFinishing);
        mainStarted(a);
        assertTrue(selected(15));
        assertEquals(15, location(a).getLong("id", 0));
        assertEquals("西单大悦城", location(a).getString("streetName", ""));
    }

    /** J41: once every address is deleted in the manager, coming back leaves no rows to tap. */
    @Test
    public void localeDropsTheRowsOfDeletedAddresses() throws Exception {
        loggedIn();
        ActivityController<LocalePositioningActivity> c = Robolectric.buildActivity(LocalePositioningActivity.class).setup();
        View root = c.get().getWindow().getDecorView();
        rows(c.get(), R.id.locale_positioning_list, 2);
        // Empties the server's addresses behind the open screen; the pause and resume that follow
        // make it reload.
        backend.list("addresses").clear();
        c.pause().resume();
        // Drains the reload reply before checking that the rows are gone while the manage button
        // still shows.
        waitForReplies();
        assertTrue(all(root, R.id.locale_positioning_item_nickname).isEmpty());
        assertTrue(root.findViewById(R.id.locale_positioning_button).isShown());
    }

    /** J41: the GPS fix is stored (type 0) and the main screen gets its street. */
    @Test
    public void j41GpsFix() throws Exception {
        Activity a = localeScreen();
        // Choosing the current location uses the default GPS position from BackendTest.
        a.findViewById(R.id.layout_location_cur).performClick();
        waitFor(a::isFinishing);
        assertEquals("东长安街", mainStarted(a));
        assertEquals("0", location(a).getString("type", ""));
        // The latitude is stored as a string.
        assertEquals("39.915", location(a).getString("lat", ""));
    }

    /** J41: a place found by the search is stored with its reverse-geocoded city and district. */
    @Test
    public void j41PlaceSearch() throws Exception {
        Activity a = localeScreen();
        // The place search opens from the locate screen, and the main screen is then started by
        // the search screen itself.
        a.findViewById(R.id.locale_positioning_seach).performClick();
        Activity search = open(a, AddressSeachActivity.class);
        type(search, R.id.address_seach_edittext, "人民广场");
        ListView places = rows(search, R.id.address_seach_listview, 1);
        places.performItemClick(places.getChildAt(0), 0, 0);
        waitFor(search::isFinishing);
        mainStarted(search);
        // Both screens use the same preferences file, so it can be read through either activity.
        assertEquals("人民广场", location(a).getString("streetName", ""));
        assertEquals("黄浦区", location(a).getString("district", ""));
        assertEquals("0", location(a).getString("type", ""));
    }

    /** Logged out the saved-address part offers login; after logging in there it shows the list. */
    @Test
    public void localeLoggedOutOffersLogin() throws Exception {
        ActivityController<LocalePositioningActivity> c = Robolectric.buildActivity(LocalePositioningActivity.class).setup();
        Activity a = c.get();
        // Logged out, the saved-address section is gone and a login entry shows instead.
        assertEquals(View.GONE, a.findViewById(R.id.locale_positioning_layout).getVisibility());
        a.findViewById(R.id.locale_positioning_login).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginAndRegesterActivity.class.getName(), login.getComponent().getClassName());
        // The default true in getBooleanExtra shows that the false value was really set on the
        // intent.
        assertFalse(login.getBooleanExtra("pushFlag", true));
        // Storing the login, then pausing and resuming, makes the screen reload and show the list.
        loggedIn();
        c.pause().resume();
        rows(a, R.id.locale_positioning_list, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.locale_positioning_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.locale_positioning_login).getVisibility());
        View manage = a.findViewById(R.id.locale_positioning_button);
        assertTrue(manage.isShown());
        manage.performClick();
        // The manage button opens the address manager.
        assertEquals(AddressMangerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
