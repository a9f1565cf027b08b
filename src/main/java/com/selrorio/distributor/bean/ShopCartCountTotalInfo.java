/*
 * Reply giving the cart's total item count and total price, alongside the inherited ResultVo
 * outcome fields.
 */
package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 购物车总件数和总价。
 */
public class ShopCartCountTotalInfo extends ResultVo {

    private float totalFee;
    private int count;

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
