/*
 * Covers the settings screen opened from the my tab: the version label, the cache size and
 * clearing it, logout, the update check and the feedback form. settings() and feedback() click
 * through from a freshly built main screen, so each test starts from the tab in whatever login
 * state it set up first. Server results are checked through the test backend's lists, and
 * asynchronous results are polled with waitFor on the latest toast.
 */
package com.selrorio.distributor.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.ActivityFeedBack;
import com.selrorio.distributor.activity.MySettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

public class SettingTest extends BackendTest {

    /**
     * Taps the settings entry and passes the tab to open() together with the activity class it
     * should have started.
     */
    static Activity settings(Activity main) {
        main.findViewById(R.id.my_setting).performClick();
        return open(main, MySettingActivity.class);
    }

    /** J45: version, cache size and clearing, logout after the confirm dialog; the my tab follows. */
    @Test
    public void settingsVersionCleanLogout() throws Exception {
        loggedIn();
        Activity main = MyTabTest.myTab();
        // the image loader lives as long as the process: one cache folder per run
        ImageLoader.getInstance().destroy();
        // Initialising with this run's application context ties
        // StorageUtils.getCacheDirectory(main) below to the folder the settings screen measures.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(main.getApplicationContext()));
        // 512 * 1024 bytes is 0.5 of 1024 * 1024, which the screen is expected to show as "0.5 M".
        RandomAccessFile cached = new RandomAccessFile(new File(StorageUtils.getCacheDirectory(main), "img"), "rw");
        cached.setLength(512 * 1024);
        cached.close();
        Activity set = settings(main);
        assertEquals("版本：1.0", text(set, R.id.code));
        assertEquals("0.5 M", text(set, R.id.my_setting_cleantext));
        set.findViewById(R.id.my_setting_clean).performClick();
        assertEquals("0.0 M", text(set, R.id.my_setting_cleantext));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // Logout goes through a confirm dialog. After confirm, the main looper must be idled
        // before the checks, so the logout takes effect on the still-open main tab.
        set.findViewById(R.id.rl_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号", ((TextView) dialog.findViewById(R.id.textMis)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        // Logout must leave both the userInfo and locationInfo preferences completely empty, not
        // just remove some keys.
        assertTrue(main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("点击登录/注册", text(main, R.id.my_head_state));
    }

    /** Logged out the logout button is hidden; the update check with no newer version says so. */
    @Test
    public void settingsLoggedOutAndNoUpdate() throws Exception {
        Activity set = settings(MyTabTest.myTab());
        // Logged out, the logout row is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, set.findViewById(R.id.rl_quit).getVisibility());
        set.findViewById(R.id.my_setting_updataapp).performClick();
        // The default backend version is not newer, so only the toast appears and no update dialog
        // is created.
        waitFor(() -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Used only after loggedIn(); logged out, the feedback entry starts the login screen instead
     * (see feedbackRules).
     */
    static Activity feedback() {
        Activity set = settings(MyTabTest.myTab());
        set.findViewById(R.id.my_setting_feedback).performClick();
        return open(set, ActivityFeedBack.class);
    }

    /** J46: the text is stored by the server, the field clears and the thanks show. */
    @Test
    public void feedbackIsStored() throws Exception {
        loggedIn();
        Activity fb = feedback();
        ((EditText) fb.findViewById(R.id.feed_back_edittext)).setText("送货太慢");
        fb.findViewById(R.id.feed_back_Button).performClick();
        waitFor(() -> "投诉成功，感谢您的合作！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(fb, R.id.feed_back_edittext));
        // The server stores each feedback as a row in the backend's "feedback" list, with the
        // sender's phone and the text.
        JSONObject row = backend.list("feedback").getJSONObject(0);
        assertEquals("13800000000", row.getString("userPhone"));
        assertEquals("送货太慢", row.getString("description"));
    }

    /** Blank text sends nothing; a refusal keeps the text and says "投诉异常"; logged out goes to login. */
    @Test
    public void feedbackRules() throws Exception {
        Activity set = settings(MyTabTest.myTab());
        set.findViewById(R.id.my_setting_feedback).performClick();
        // Logged out, tapping feedback starts the login screen; the check compares only the end of
        // the class name.
        assertTrue(shadowOf(set).getNextStartedActivity().getComponent().getClassName().endsWith("LoginAndRegesterActivity"));

        loggedIn();
        Activity fb = feedback();
        ((EditText) fb.findViewById(R.id.feed_back_edittext)).setText("   ");
        fb.findViewById(R.id.feed_back_Button).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // With the users list emptied the server rejects the request, so the text must stay in the
        // field and no feedback row may be stored.
        backend.list("users").clear();
        ((EditText) fb.findViewById(R.id.feed_back_edittext)).setText("送货太慢");
        fb.findViewById(R.id.feed_back_Button).performClick();
        waitFor(() -> "投诉异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("送货太慢", text(fb, R.id.feed_back_edittext));
        assertTrue(backend.list("feedback").isEmpty());
    }
}
