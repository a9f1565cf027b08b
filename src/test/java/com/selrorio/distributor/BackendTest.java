package com.selrorio.distributor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selrorio.distributor.net.HttpNetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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
    }

    /** Runs the main looper until no request is on its way and every reply has been handled. */
    public static void waitForReplies() throws Exception {
        Field field = HttpNetProvider.class.getDeclaredField("httpUtils");
        field.setAccessible(true);
        Object httpUtils = field.get(null);
        if (httpUtils != null) {
            field = httpUtils.getClass().getDeclaredField("pool");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(httpUtils);
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    /** Runs the main looper until the condition holds: replies come back from the HTTP threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Stores the seed's user as LoginFragment does after a successful login. */
    protected static void loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userInfo", 0).edit().putString("userId", "1")
                .putString("userPhone", "13800000000").putString("userTel", "13800000000")
                .putString("passWord", "123456").putString("invitecode", "YK0001").commit();
    }
}
