/*
 * Copies a ProductInfo into the fields a search-result row needs: id, level-1 category, both
 * prices and name. It also collects every picture's picPath into goodsIconUrl, keeping their
 * original order.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表中的一个商品，取自 ProductInfo；goodsIconUrl 为各图片地址。
 */
public class GoodsData {

    public long goodsId;
    public int goodsLevel1;
    public float goodsOldPrice;
    private String goodsName;
    private float goodsPrice;
    private List<String> goodsIconUrl = new ArrayList<String>();

    public GoodsData(ProductInfo productInfo) {
        goodsId = productInfo.productId;
        goodsLevel1 = productInfo.level1;
        goodsOldPrice = productInfo.oldPrice;
        goodsName = productInfo.name;
        goodsPrice = productInfo.price;
        // A null picture list leaves goodsIconUrl empty rather than null, so callers can loop over
        // it without a check.
        if (productInfo.pictures != null) {
            for (ProductImgInfo picture : productInfo.pictures) {
                goodsIconUrl.add(picture.picPath);
            }
        }
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it are seen by this object.
     */
    public List<String> getGoodsIconUrl() {
        return goodsIconUrl;
    }
}
