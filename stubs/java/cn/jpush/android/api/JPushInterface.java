// Stand-in for the JPush push service: the intent action and extra that pushReceiver reads;
// the service calls do nothing (no pushes arrive except intents sent by hand).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty here, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    // The app passes a null callback.
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
