/*
 * Image carousel: a ViewPager of ImageViews with a row of dot ImageViews beneath it.
 * setScrollImage turns a data object into a list of picture paths, and showImages rebuilds both
 * lists, the pager adapter and the page listener from that list, so each new call replaces the
 * previous images. imageViews and dots always have the same length, and the focused dot follows
 * the current page.
 */
package com.selrorio.distributor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.ProductByIdInfo;
import com.selrorio.distributor.bean.StoreGetPictures;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情顶部的图片轮播（可左右滑动，下方圆点指示当前页）。
 */
public class GoodsDetailShowView extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ImageView> dots = new ArrayList<ImageView>();

    public GoodsDetailShowView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.layout_goodsslideshow);
    }

    /**
     * Subclasses pass their own layout, which must contain the viewPager and dotLayout ids or
     * these fields stay null.
     */
    protected GoodsDetailShowView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
    }

    public void setScrollImage(ProductByIdInfo info) {
        List<String> paths = new ArrayList<String>();
        // Missing pictures leave an empty list, which showImages turns into one default image.
        if (info.getProduct().getPictures() != null) {
            for (StoreGetPictures picture : info.getProduct().getPictures()) {
                paths.add(picture.picPath);
            }
        }
        showImages(paths);
    }

    /**
     * 当前显示的图片（加入购物车动画用）
     */
    public Drawable getDrawAble() {
        // Empty only before the first showImages, because that method always creates at least one
        // image.
        if (imageViews.size() == 0) {
            return null;
        }
        return imageViews.get(viewPager.getCurrentItem()).getDrawable();
    }

    protected void showImages(List<String> paths) {
        // 没有图片时显示一张默认图
        if (paths.size() == 0) {
            // This changes the caller's list; the image for it shows default_icon once the load
            // fails.
            paths.add("http://");
        }
        // Clearing before rebuilding keeps the indexes of imageViews, dots and pages aligned when
        // the images are replaced.
        imageViews.clear();
        dots.clear();
        dotLayout.removeAllViews();
        for (String path : paths) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageloadrProvider.getInstance().disPlayStore(path, imageView);
            imageViews.add(imageView);
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            dotLayout.addView(dot);
            dots.add(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is the same ImageView held in imageViews, so destroyItem must remove
                // it before the pager can add it again.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        // A newly set adapter starts on page 0, so the first dot is set here; with three paths,
        // dot 0 shows dot_focus and dots 1 and 2 show dot_blur.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
    }
}
