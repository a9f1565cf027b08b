/*
 * Base class for the app tests: a new Backend is started before each test body and its URL
 * replaces HttpNetProvider's static root before any screen is built. The helpers drive the
 * Robolectric main looper while HTTP replies come in from pool threads, open screens from the
 * intents earlier screens started, fake touch drags, seed the login and cart state, and read texts
 * out of view trees. Teardown order matters: outstanding replies are drained before the backend
 * stops, and the reported location goes back to its default so one test's changes do not reach the
 * next.
 */
package com.selrorio.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.selrorio.distributor.net.HttpNetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Starts a fresh backend replacement for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        HttpNetProvider.RESOURCE_ROOT_URL = backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        waitForReplies(); // no reply reaches the next test
        backend.stop();
        LocationClient.setFix(new BDLocation(39.915, 116.404, "北京市", "北京市", "东城区", "东长安街")); // the default
    }

    /** Runs the main looper until no request is on its way and every reply has been handled. */
    public static void waitForReplies() throws Exception {
        // Reads the private static httpUtils field by reflection; while it is null the whole wait
        // is skipped.
        Field field = HttpNetProvider.class.getDeclaredField("httpUtils");
        field.setAccessible(true);
        Object httpUtils = field.get(null);
        if (httpUtils != null) {
            // The client's pool field is cast to ThreadPoolExecutor, so its active count and queue
            // can be inspected.
            field = httpUtils.getClass().getDeclaredField("pool");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(httpUtils);
            // All three must hold together: no worker busy, no task queued, and nothing pending on
            // the main looper.
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    /** Runs the main looper until the condition holds: replies come back from the HTTP threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 20 ms sleeps, roughly 10 s of real time, before the test is
        // failed.
        for (int i = 0; i < 500; i++) {
            // idle() runs only what is already due; unlike idleFor it does not move the looper
            // clock on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen from started last, after checking it is a type. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        // Consumes the next started intent; when nothing was started it is null and the next line
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A finger drag from the middle of the view: dy < 0 pulls up, dy > 0 pulls down. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre: a 640 px tall view with dy -300 moves from y 320 to y 20.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifty equal steps, so scroll handling sees a gradual move rather than one jump.
        for (int i = 1; i <= 50; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Stores the seed's user as LoginFragment does after a successful login. */
    protected static void loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before the next screen reads
        // them.
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userId", "1")
                .putString("userPhone", "13800000000").putString("userTel", "13800000000")
                .putString("passWord", "123456").putString("invitecode", "YK0001").commit();
    }

    /** Puts a line in user 1's cart on the server. */
    protected void line(int productId, int storeId, int count, boolean selected) {
        JSONObject c = new JSONObject();
        c.put("userId", 1);
        c.put("storeId", storeId);
        c.put("productId", productId);
        c.put("count", count);
        c.put("selected", selected);
        // Appends straight to the server's carts list; nothing here checks that the product or the
        // store exists.
        backend.list("carts").add(c);
    }

    /** Every shown view with this id, in tree order (rows repeat their ids). */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Children are searched even under a hidden parent, but isShown still rejects them because
        // it needs every ancestor visible.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    protected static String text(Activity a, int id) {
        // Uses findViewById, so the first view with the id is read even when hidden; a view that
        // is not a TextView throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        List<View> v = all(root, id);
        // Returns null rather than throwing when no shown view carries the id.
        return v.isEmpty() ? null : ((TextView) v.get(0)).getText().toString();
    }

    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }
}
