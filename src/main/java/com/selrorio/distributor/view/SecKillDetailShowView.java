/*
 * Carousel for seckill products: it reuses the parent's pages and dots with its own layout and
 * only maps the seckill product's pictures to paths. A null picture list and an empty one both end
 * up, through showImages, as one default image.
 */
package com.selrorio.distributor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.Pictures;
import com.selrorio.distributor.bean.SeckillProductByUserIdAndSeckillProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀商品详情的图片轮播，与商品详情相同，只是数据来源不同。
 */
public class SecKillDetailShowView extends GoodsDetailShowView {

    public SecKillDetailShowView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_sidedetailshow);
    }

    public void setScrollImage(SeckillProductByUserIdAndSeckillProductInfo info) {
        List<String> paths = new ArrayList<String>();
        if (info.getSeckillProduct().getPictures() != null) {
            for (Pictures picture : info.getSeckillProduct().getPictures()) {
                paths.add(picture.getPicPath());
            }
        }
        showImages(paths);
    }
}
