/*
 * Reply to the per-user seckill product lookup: server time as text, an integer result code and a
 * single SeckillProduct. The class only stores these values; each field has a plain getter and
 * setter.
 */
package com.selrorio.distributor.bean;

public class SeckillProductByUserIdAndSeckillProductInfo {

    /**
     * now : 2017-11-25 12:31:12
     * resultCode : 200
     * seckillProduct : {"commissionExpense":9,"discountsExpense":270,"endTime":"2017-11-05 14:25:32","number":100,"orderNum":0,"price":9,"productId":2,"productName":"急冻奥尔良烤翅500g/袋烧烤半成品翅中食材 鸡翅 鸡翅中 烤翼","seckillProductId":2,"sourcePrice":18,"storeId":4,"verticalHorizontalPic":2}
     */

    private String now;
    private int resultCode;
    /**
     * Single product in the reply; a reference field, so null until set.
     */
    private SeckillProduct seckillProduct;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public SeckillProduct getSeckillProduct() {
        return seckillProduct;
    }

    public void setSeckillProduct(SeckillProduct seckillProduct) {
        this.seckillProduct = seckillProduct;
    }

}
