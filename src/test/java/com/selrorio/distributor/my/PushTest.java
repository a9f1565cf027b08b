/*
 * Checks what happens when a JPush notification is opened and when WeChat's refresh broadcast
 * arrives. open() sends the notification broadcast, captures the intent that starts
 * SplashActivity, builds that splash and advances the looper until it starts its next screen. Both
 * intents are kept in the splash and next fields, so the tests can check their extras afterward.
 */
package com.selrorio.distributor.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.SplashActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.activity.MyCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PushTest extends BackendTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(): splash holds the intent the receiver started, and next holds the one the
     * splash started afterward; the waitFor lambda assigns next.
     */
    Intent splash, next;

    /** Opens a notification with these extras; returns the screen the splash then goes to. */
    Intent open(String extra) throws Exception {
        // Written before the broadcast, so the splash built below finds isFirstIn false.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The receiver starts the splash from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not an activity.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity a = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Each poll advances the main looper by three seconds of virtual time and stops as soon as
        // the splash has started something.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return (next = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next;
    }

    /** J48: a coupon notification leads through the splash to my coupons. */
    @Test
    public void couponNotificationOpensMyCoupons() throws Exception {
        loggedIn();
        // Type 3 with a coupon number is the case that must route to the coupon list; the pushFlag
        // extra is expected on both the splash intent and the coupon intent.
        Intent coupons = open("{\"notificationType\":3,\"couponNo\":\"C100\"}");
        assertTrue(splash.getBooleanExtra("pushFlag", false));
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertTrue(coupons.getBooleanExtra("pushFlag", false));
        // leaving my coupons lands on the my tab
        Activity a = Robolectric.buildActivity(MyCouponActivity.class, coupons).setup().get();
        a.finish();
        // Tab 3 is the same value myTab() uses, so finishing the coupon screen returns to the my
        // tab.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("CurrentTab", 0));
    }

    /** Any other notification starts the app as usual. */
    @Test
    public void otherNotificationStartsApp() throws Exception {
        Intent main = open("{\"notificationType\":1}");
        assertEquals(MainAcitvity.class.getName(), main.getComponent().getClassName());
        // Neither intent may carry pushFlag, so an ordinary notification cannot take the coupon
        // route.
        assertFalse(splash.hasExtra("pushFlag") || main.hasExtra("pushFlag"));
    }

    /** J49: WeChat's refresh broadcast registers the app with WeChat. */
    @Test
    public void wechatRefreshRegistersApp() {
        // The static field is cleared first, so the assert only passes if this broadcast registers
        // the id again.
        WXAPIFactory.registeredAppId = null;
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WECHAT_APP_ID_PLACEHOLDER", WXAPIFactory.registeredAppId);
    }
}
