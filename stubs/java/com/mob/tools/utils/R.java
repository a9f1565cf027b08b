// Stand-in for the MobTools helper: getCachePath gives a created folder under the app cache,
// ending in a separator.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
