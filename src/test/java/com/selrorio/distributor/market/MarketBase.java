/*
 * Shared set-up for the market screen tests: a stored location, screens started and left to load,
 * the intents they fired, request counters on backend routes, and a pull-up that runs the list's
 * handler without a gesture. inRow picks one control in a list by the text of its row. Route
 * wrappers must be installed before the screen sends its requests.
 */
package com.selrorio.distributor.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selrorio.distributor.BackendTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/** Start-up, look-ups and gestures shared by the market tests; a tall screen shows every row. */
@Config(qualifiers = "w400dp-h8000dp-mdpi")
abstract class MarketBase extends BackendTest {

    final Context app = RuntimeEnvironment.getApplication();

    /** The stored location the first fix leaves (the stand-in's default point). */
    void located() {
        // Committed at once, so the values are stored before a screen started afterwards reads
        // them.
        app.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).edit().putString("lat", "39.915").putString("lng", "116.404")
                .putString("streetName", "东长安街").commit();
    }

    /** Opens the screen and lets it load, as a user waits before tapping. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForReplies();
        return activity;
    }

    Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    static Intent next(Activity from) {
        // Removes and returns the oldest intent the activity started, or null if it started none;
        // each call consumes one.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Counts the requests the server gets on uri. */
    AtomicInteger count(String uri) {
        AtomicInteger n = new AtomicInteger();
        Backend.Api api = backend.routes.get(uri);
        // Wraps the current route so each request is counted and then passed to the old route,
        // leaving replies unchanged; uri must already have a route.
        backend.routes.put(uri, body -> {
            n.incrementAndGet();
            return api.call(body);
        });
        return n;
    }

    /** A pull-up on a pull-to-refresh list, as the gesture ends. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshBase<?> view) throws Exception {
        // Reads the private listener and calls its pull-up handler directly; the list must already
        // have an OnRefreshListener2 set.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown view with this id whose row (parent chain) holds the given text. */
    static View inRow(View root, int id, int textId, String text) {
        for (View v : all(root, id)) {
            // Climbs from the view itself toward the root; the first level that holds any text
            // with textId counts as the row.
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                List<String> t = texts(p, textId);
                if (!t.isEmpty()) {
                    if (t.contains(text)) {
                        return v;
                    }
                    // That row belongs to another item, so the climb stops; a wider parent, such
                    // as the whole list holding every name, would otherwise match.
                    break;
                }
            }
        }
        return null;
    }
}
