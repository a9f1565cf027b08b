/*
 * Drives the whole app once under Robolectric with native graphics, so the final screen can be
 * drawn into a real bitmap. run() points HttpNetProvider at a freshly started Backend and launches
 * the launcher activity. It then follows each screen to the next through start() and next(), which
 * pump the main looper while HTTP replies arrive. The guide is handled only when the splash leads
 * there. settle() gives the last screen time to load before its visible texts are printed and its
 * decor view is drawn, and the backend is stopped only after the picture is written.
 */
package com.selrorio.distributor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorio.distributor.activity.GuideActivity;
import com.selrorio.distributor.net.HttpNetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * The start command (mvn -q test -Dtest=AppRun), not a test: starts the backend replacement and the
 * launcher activity, lets the splash and guide lead to the main screen, prints its texts and writes
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class AppRun {

    @Test
    public void run() throws Exception {
        Backend backend = new Backend();
        // Set before any activity is built, so every request the screens send goes to this
        // backend.
        HttpNetProvider.RESOURCE_ROOT_URL = backend.start();
        System.out.println("backend: " + HttpNetProvider.RESOURCE_ROOT_URL);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        // splash: update check, then 3 s
        screen = start(next(screen));
        if (screen instanceof GuideActivity) {
            // guide: swipe to the last page and press its start button
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
            // Jumps straight to the last page instead of swiping; getCount() - 1 is its index,
            // e.g. 3 for four pages.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            // Lets the page change and its layout run before the start button is clicked.
            settle(500);
            screen.findViewById(R.id.iv_start_weibo).performClick();
            screen = start(next(screen));
        }
        // Gives the main screen 3 s of looper time, in 60 steps of 50 ms, so its first replies can
        // arrive and show.
        settle(3000);
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());

        View decor = screen.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; a zero width or height here would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // Creates target when it is missing so the output stream can be opened.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + png.getAbsolutePath());
        backend.stop();
    }

    private static Activity start(Intent intent) throws Exception {
        // Resolves the intent's component name to its class, then setup() runs the create, start
        // and resume steps and the live activity is returned.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (replies arrive from the HTTP threads) until the screen opens the next one. */
    private static Intent next(Activity screen) throws Exception {
        // Up to 200 rounds of 100 ms looper time, about 20 s simulated, before the screen is
        // reported as opening nothing.
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the HTTP threads time to post their replies to the main looper
            // between rounds.
            Thread.sleep(10);
        }
        throw new IllegalStateException(screen.getClass().getSimpleName() + " opened no screen");
    }

    private static void settle(int millis) throws Exception {
        // millis / 50 rounds of 50 ms each: 500 gives 10 rounds, and any value below 50 runs none.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so only texts on screen are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
