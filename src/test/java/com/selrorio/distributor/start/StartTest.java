/*
 * Robolectric tests of the start flow: each starts the activity the manifest marks as launcher,
 * steps time forward with idleFor, and reads which activity it started next from the shadow's list
 * of started intents. Delays are checked from both sides, for example nothing started at 2900 ms
 * and the guide after 200 ms more. Before launching, a test may change what the backend from
 * BackendTest answers, such as a higher versionCode or a root URL that answers with a picture. The
 * first-run, update and failure tests all expect the guide. Only the guide test, which goes
 * through the guide before a second launch in the same test, expects the main screen.
 */
package com.selrorio.distributor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GuideActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.net.HttpNetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1 launch (update check, then guide or main after 3 s), J2 guide, J3 the four-tab main screen. */
public class StartTest extends BackendTest {

    /**
     * Application object Robolectric builds for this test; it is used both for the launcher lookup
     * and to build intents to the app's activities.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as the system does and waits until it has the update answer. */
    private Activity launch() throws Exception {
        // Asks the package manager for the launcher intent, so the test starts whatever activity
        // the manifest declares rather than naming the splash class; with no launcher entry this
        // is null and the next line throws a NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent only carries a class name, so the class is loaded by name and narrowed to
        // Activity for buildActivity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        Activity splash = Robolectric.buildActivity(type, intent).setup().get();
        // Returning before the reply is handled would let the tests' idleFor timings start
        // counting before the update answer has arrived.
        waitForReplies();
        return splash;
    }

    /**
     * Gives the class name of the activity that from started, or null if none; Robolectric's
     * getNextStartedActivity removes the intent it returns, so each start is seen once and a later
     * call gets the next one or null.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGuideThreeSecondsAfterTheUpdateCheck() throws Exception {
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Just short of 3 s nothing may have started; the next 200 ms crosses the delay, so the
        // guide start is pinned between 2.9 s and 3.1 s.
        idleFor(2900);
        assertNull(next(splash));
        idleFor(200);
        assertEquals(GuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateAndCancelGoesOn() throws Exception {
        // A versionCode of 2 in the backend's version answer is what the splash treats as newer,
        // so it shows the update dialog instead of going straight to the delayed start.
        backend.data.getJSONObject("version").put("versionCode", 2);
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到有新版本，是否更新？", ((TextView) dialog.findViewById(R.id.textMis)).getText().toString());
        // Five seconds is well past the usual 3 s delay, so any started activity here would mean
        // the open dialog did not hold the splash back.
        idleFor(5000);
        assertNull(next(splash)); // the splash waits for the answer
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        idleFor(3100); // dismissing goes on through init()
        assertEquals(GuideActivity.class.getName(), next(splash));
    }

    @Test
    public void updateCheckAnsweredWithNoJsonGoesOnAsAFailure() throws Exception {
        HttpNetProvider.RESOURCE_ROOT_URL = backend.url("/pic"); // every request answers 200 with a picture
        Activity splash = launch();
        // 3100 ms covers the usual delay, so a reply that is not JSON must still lead to the guide
        // rather than leave the splash waiting.
        idleFor(3100);
        assertEquals(GuideActivity.class.getName(), next(splash));
    }

    @Test
    public void guideStartButtonOpensMainAndGuideIsNotShownAgain() throws Exception {
        // The guide is built directly rather than through launch(), so no update check runs for
        // it.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, new Intent(app, GuideActivity.class)).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(guide.findViewById(R.id.iv_start_weibo)); // only on the last page
        // Moving to page 2 makes the pager build the last page, the only one with the start
        // button; the 1 s idle lets the move and the page creation finish before the click.
        pager.setCurrentItem(2);
        idleFor(1000);
        guide.findViewById(R.id.iv_start_weibo).performClick();
        assertEquals(MainAcitvity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        Activity splash = launch(); // a later run: the main screen after 3 s
        // This second launch in the same test sees the state the guide's start button left behind,
        // so after the 3 s delay it starts the main screen rather than the guide.
        idleFor(3000);
        assertEquals(MainAcitvity.class.getName(), next(splash));
    }

    /**
     * Builds the main activity from the given intent and idles 100 ms so that posted work, such as
     * showing the first tab's content, has run before a test looks for views.
     */
    private MainAcitvity main(Intent intent) throws Exception {
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class, intent).setup().get();
        idleFor(100);
        return main;
    }

    @Test
    public void tabsSwitchAndOnlyTheCurrentTabIsAttached() throws Exception {
        MainAcitvity main = main(new Intent(app, MainAcitvity.class));
        // android.R.id.tabs is the id a TabHost requires for its TabWidget.
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        // Expected labels in tab order; entry i must match child tab i.
        String[] names = {"首页", "购物车", "订单", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        }
        // The market list exists only while tab 0 is current, so the tests use its view as a
        // marker for that tab.
        assertNotNull(main.findViewById(R.id.market_brower_listview));
        assertTrue(tabs.getChildTabViewAt(0).findViewById(R.id.imageview).isSelected());

        // Each click is followed by a 100 ms idle so the tab change and its content swap finish
        // before the title and views are checked.
        tabs.getChildTabViewAt(1).performClick();
        idleFor(100);
        assertEquals("购物车", text(main, R.id.actionbar_title));
        // Null here shows that the market content was taken out of the view tree, not just covered
        // by the cart.
        assertNull(main.findViewById(R.id.market_brower_listview));
        assertTrue(tabs.getChildTabViewAt(1).findViewById(R.id.imageview).isSelected());
        // Selection is checked on the new tab's icon and on the old tab's label, so switching must
        // set one and clear the other.
        assertFalse(tabs.getChildTabViewAt(0).findViewById(R.id.textview).isSelected());

        tabs.getChildTabViewAt(2).performClick();
        idleFor(100);
        assertEquals("我的订单", text(main, R.id.actionbar_title));
        assertNull(main.findViewById(R.id.shop_car_listview));

        tabs.getChildTabViewAt(3).performClick();
        idleFor(100);
        assertEquals("点击登录/注册", text(main, R.id.my_head_state));
        assertNull(main.findViewById(R.id.order_fragment_view));
    }

    @Test
    public void currentTabExtraPicksTabAndToMianReturnsToMarket() throws Exception {
        // CurrentTab 3 opens the fourth tab (我的); the my-head layout being present and the market
        // list absent show that tab 0 was not attached as well.
        MainAcitvity main = main(new Intent(app, MainAcitvity.class).putExtra("CurrentTab", 3));
        assertNotNull(main.findViewById(R.id.my_head_layout));
        assertNull(main.findViewById(R.id.market_brower_listview));
        // toMian is called on the activity directly rather than through a click; after the idle,
        // tab 0's list is back and tab 3's layout is gone.
        main.toMian();
        idleFor(100);
        assertNotNull(main.findViewById(R.id.market_brower_listview));
        assertNull(main.findViewById(R.id.my_head_layout));
    }
}
