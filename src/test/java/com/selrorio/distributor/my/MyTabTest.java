/*
 * Drives the "my" tab of the main screen through Robolectric and checks how it reacts to the login
 * state, the help center and sharing. The myTab() helper opens the main activity straight on that
 * tab and is also used by SettingTest and UpdateTest, and background() turns a view's background
 * into the resource id it came from. The login test opens the tab before calling loggedIn(), so
 * the first asserts see the logged-out header and the later ones see the header after the login
 * broadcast. The share tests read what the share dialog handed over through the static
 * OnekeyShare.lastShared field.
 */
package com.selrorio.distributor.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.HelpCenterActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class MyTabTest extends BackendTest {

    /**
     * The "CurrentTab" extra 3 makes MainAcitvity show the my tab, and setup() runs the activity
     * through create, start and resume, so its views can be queried and clicked right away.
     */
    static Activity myTab() {
        return Robolectric.buildActivity(MainAcitvity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainAcitvity.class).putExtra("CurrentTab", 3)).setup().get();
    }

    /**
     * The Robolectric shadow records which drawable resource a background was inflated from, so
     * tests can compare it with R.drawable ids instead of comparing drawables.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** J42: logged out the header invites to log in and opens the login screen; the login broadcast fills it. */
    @Test
    public void headerFollowsLoginState() {
        // The tab is built before loggedIn(), so its first render is the logged-out state.
        Activity main = myTab();
        TextView state = (TextView) main.findViewById(R.id.my_head_state);
        assertEquals("点击登录/注册", state.getText().toString());
        assertEquals("邑客分享给朋友", ((TextView) main.findViewById(R.id.share_text)).getText().toString());
        assertEquals(R.drawable.woman_big, background(main.findViewById(R.id.my_head_img)));
        main.findViewById(R.id.my_head_layout).performClick();
        // The click only queues the intent on the activity's shadow; getNextStartedActivity()
        // takes it from that queue without starting the login screen.
        assertEquals(LoginAndRegesterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loggedIn();
        // The sex value is written before the broadcast so the refresh it triggers reads it; per
        // the assertion below, "0" selects the man_big picture.
        main.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).edit().putString("sex", "0").commit();
        main.sendBroadcast(new Intent("com.selrorio.market.loginok"));
        // The broadcast is only delivered when the main looper runs, so without idle() the
        // receiver would not have updated the header before the asserts.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("13800000000", state.getText().toString());
        assertEquals("邑客分享有奖", ((TextView) main.findViewById(R.id.share_text)).getText().toString());
        assertEquals(R.drawable.man_big, background(main.findViewById(R.id.my_head_img)));
        // Once logged in, the header layout is disabled, so a tap no longer leads to the login
        // screen.
        assertFalse(main.findViewById(R.id.my_head_layout).isEnabled());
    }

    /** J43: a row opens its answer and closes the others; tapping it again closes it. */
    @Test
    public void helpCenterAccordion() {
        Activity main = myTab();
        main.findViewById(R.id.help_center).performClick();
        // The help screen is built from the exact intent the tab started, so it receives whatever
        // extras the tab put on it.
        Activity help = Robolectric.buildActivity(HelpCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        int[] shows = {R.id.help_center_show1, R.id.help_center_show2, R.id.help_center_show3,
                R.id.help_center_show4, R.id.help_center_show5};
        // Contact is opened first and common second, so the loop below shows that opening a row
        // closes the one already open: only index 2 (show3, the common answer) stays visible.
        help.findViewById(R.id.help_center_contact).performClick();
        help.findViewById(R.id.help_center_common).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, help.findViewById(shows[i]).getVisibility());
        }
        assertEquals(R.drawable.ic_hui_top, background(help.findViewById(R.id.help_center_commonimg)));
        assertEquals(R.drawable.ic_hui_bottom, background(help.findViewById(R.id.help_center_contactimg)));
        // A second tap on the row that is already open collapses it and turns its arrow back to
        // ic_hui_bottom.
        help.findViewById(R.id.help_center_common).performClick();
        assertEquals(View.GONE, help.findViewById(R.id.help_center_show3).getVisibility());
        assertEquals(R.drawable.ic_hui_bottom, background(help.findViewById(R.id.help_center_commonimg)));
    }

    /**
     * Opens the share dialog, taps one platform, asserts that the dialog dismisses itself, and
     * returns OnekeyShare.lastShared. Because that field is static, each call only gives a valid
     * result if the tap replaced it with a new share.
     */
    static OnekeyShare share(Activity main, int platform) {
        main.findViewById(R.id.my_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(platform).performClick();
        assertFalse(dialog.isShowing());
        return OnekeyShare.lastShared;
    }

    /** J44: each platform gets its share, logged in with the invite code, and the cached share image. */
    @Test
    public void shareToFourPlatforms() {
        loggedIn();
        Activity main = myTab();
        // ids and names are parallel arrays: the view at index i must share to the platform named
        // at index i.
        int[] ids = {R.id.share_wx, R.id.share_pyq, R.id.share_wb, R.id.share_qz};
        String[] names = {"Wechat", "WechatMoments", "SinaWeibo", "QZone"};
        for (int i = 0; i < 4; i++) {
            OnekeyShare oks = share(main, ids[i]);
            assertEquals(names[i], oks.getPlatform());
            // i >= 2 holds for the Weibo and QZone entries, so only those two are expected to
            // share silently, and the two WeChat targets are not.
            assertEquals(i >= 2, oks.isSilent());
            assertTrue(oks.getText().startsWith("我的邀请码 YK0001。"));
            // A length above zero shows that the share image was written to disk, not just given a
            // path.
            assertTrue(new File(oks.getImagePath()).length() > 0);
        }
        // Moments puts the invite code in the title, while plain WeChat keeps the fixed slogan, so
        // the title depends on the platform.
        assertTrue(share(main, R.id.share_pyq).getTitle().startsWith("我的邀请码 YK0001"));
        assertEquals("贴心邑客 服务到家", share(main, R.id.share_wx).getTitle());
    }

    /** Logged out: no invite code; only Weibo carries the download link in its text. */
    @Test
    public void shareLoggedOut() {
        Activity main = myTab();
        // With no login there is no invite code, so WeChat gets only the plain slogan text and
        // Moments uses that same slogan as its title.
        assertEquals("轻轻一点，万千货源；优惠不断，尽在眼前。", share(main, R.id.share_wx).getText());
        assertTrue(share(main, R.id.share_wb).getText().endsWith("apkName=com.selrorio.market"));
        assertEquals("轻轻一点，万千货源；优惠不断，尽在眼前。", share(main, R.id.share_pyq).getTitle());
    }
}
