/*
 * Base activity for every screen: creates one SystemBarTintManager per instance in onCreate, which
 * subclasses enable and color after calling super.
 */
package com.selrorio.distributor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selrorio.distributor.utils.SystemBarTintManager;

/**
 * 所有页面的基类，提供状态栏着色。
 */
public class BaseActivity extends FragmentActivity {
    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager = new SystemBarTintManager(this);
    }
}
