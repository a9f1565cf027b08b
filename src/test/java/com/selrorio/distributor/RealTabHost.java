/*
 * Both shadows declare no @Implementation methods, so TabHost and TabSpec calls reach the real
 * framework code.
 */
package com.selrorio.distributor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow is a stand-in that adds the tab indicators to the TabHost itself
 * (not its TabWidget) and never marks the current one. These empty shadows replace it, so the real
 * TabHost runs: use with @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
