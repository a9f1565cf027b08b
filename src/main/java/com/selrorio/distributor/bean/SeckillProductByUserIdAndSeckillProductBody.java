/*
 * Request body asking for one seckill product for one user, holding both ids as longs behind
 * getter and setter pairs.
 */
package com.selrorio.distributor.bean;

public class SeckillProductByUserIdAndSeckillProductBody {

    /**
     * seckillProductId : 2
     * userId : 0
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
