// Stand-in for the Baidu location device: start() delivers one fix on the main thread to each
// registered listener. The fix is a setting: LocationClient.setFix(...) (tests).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation fix =
            new BDLocation(39.915, 116.404, "北京市", "北京市", "东城区", "东长安街");

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setFix(BDLocation location) {
        fix = location;
    }

    /**
     * Ignores the option, unlike Baidu's client, so the scan span, coordinate type and GPS
     * settings never change the single fix.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = fix;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
