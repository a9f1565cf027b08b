/*
 * Lazily created singleton that builds one DisplayImageOptions and passes it with every display
 * call to the global ImageLoader, so every image shares the default_icon placeholder for the
 * loading, empty and failed states and uses both caches. The ImageLoader must already be
 * initialized, which selrorioApplication.onCreate does.
 */
package com.selrorio.distributor.net;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrorio.distributor.R;

/**
 * 图片加载（Universal Image Loader，在selrorioApplication中初始化）。
 * 无图时调用方传"http://"，加载失败即显示默认图。
 */
public class ImageloadrProvider {
    private static ImageloadrProvider instance;
    private DisplayImageOptions options;

    private ImageloadrProvider() {
        // 内存和磁盘缓存，磁盘缓存在设置页可清除
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static synchronized ImageloadrProvider getInstance() {
        if (instance == null) {
            instance = new ImageloadrProvider();
        }
        return instance;
    }

    public void disPlayStore(String url, ImageView view) {
        // Returns at once; the view shows default_icon until the load finishes.
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
