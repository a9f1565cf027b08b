/*
 * Home page banner carousel: maps each activity's horizontal picture path to a page and leaves
 * pages and dots to the parent; an empty list gives one default image, and the list must not be
 * null.
 */
package com.selrorio.distributor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.ActivityList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播，与商品详情相同，只是数据来源不同。
 */
public class SlideShowView extends GoodsDetailShowView {

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_slideshow);
    }

    public void setScrollImage(List<ActivityList> activityList) {
        List<String> paths = new ArrayList<String>();
        for (ActivityList activity : activityList) {
            paths.add(activity.horizontalPicPath);
        }
        showImages(paths);
    }
}
