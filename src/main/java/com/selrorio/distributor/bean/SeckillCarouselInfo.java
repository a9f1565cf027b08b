/*
 * Carousel reply listing seckill products with the server's current time as text and an integer
 * result code, all private behind plain getters and setters.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class SeckillCarouselInfo {

    /**
     * now : 2017-11-25 12:41:41
     * resultCode : 200
     * seckillProducts : [{"number":100,"price":9,"productId":2,"productName":"急冻奥尔良烤翅500g/袋烧烤半成品翅中食材 鸡翅 鸡翅中 烤翼","seckillProductId":2,"storeId":4,"verticalHorizontalPic":2}]
     */

    private String now;
    private int resultCode;
    /**
     * List of products to show; null until set, so callers should check before iterating.
     */
    private List<SeckillProduct> seckillProducts;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public List<SeckillProduct> getSeckillProducts() {
        return seckillProducts;
    }

    public void setSeckillProducts(List<SeckillProduct> seckillProducts) {
        this.seckillProducts = seckillProducts;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
