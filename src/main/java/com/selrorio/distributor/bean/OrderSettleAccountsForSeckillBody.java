/*
 * Request body for settling a seckill order, holding the seckill product id and the user id as
 * longs, each set and read through its own accessor pair.
 */
package com.selrorio.distributor.bean;

public class OrderSettleAccountsForSeckillBody {

    /**
     * seckillProductId : 0
     * userId : 2
     */

    private long seckillProductId;
    private long userId;

    public long getSeckillProductId() {
        return seckillProductId;
    }

    public void setSeckillProductId(long seckillProductId) {
        this.seckillProductId = seckillProductId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
