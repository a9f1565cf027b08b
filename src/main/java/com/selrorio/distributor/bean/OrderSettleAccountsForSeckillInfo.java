/*
 * Settlement reply for a seckill order: the server's current time as text, an integer result code
 * and one SeckillProduct. Each private field is read and replaced only through its getter and
 * setter, which pass values through unchanged.
 */
package com.selrorio.distributor.bean;

public class OrderSettleAccountsForSeckillInfo {

    /**
     * now : 2017-11-25 12:41:41
     * resultCode : 200
     * seckillProduct : {"commissionExpense":21,"currentNum":10,"discountsExpense":770,"orderNum":0,"price":3000,"productId":3,"remark":"精选进口车厘子 顺丰空运","seckillProductId":2,"storeId":2,"totalPrice":300000,"verticalHorizontalPic":2}
     */

    private String now;
    /**
     * Integer status; the sample reply shows 200 with a filled product.
     */
    private int resultCode;
    /**
     * The product being settled; a reference field, so null until set.
     */
    private SeckillProduct seckillProduct;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public SeckillProduct getSeckillProduct() {
        return seckillProduct;
    }

    public void setSeckillProduct(SeckillProduct seckillProduct) {
        this.seckillProduct = seckillProduct;
    }

}
