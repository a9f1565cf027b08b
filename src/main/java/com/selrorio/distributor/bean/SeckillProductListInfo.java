/*
 * Seckill listing reply: a result code, the server's current time as text, a seckill picture path
 * and a list of SeckillProductVo entries. All four are private and pass unchanged through their
 * getters and setters.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class SeckillProductListInfo {

    /**
     * resultCode : 200
     * now : 2017-11-25 12:41:41
     * seckillProductVos : [{"seckillProductId":2,"productId":2,"verticalHorizontalPic":2,"price":9,"endTime":"2017-11-05 14:25:32","number":100,"storeId":4,"orderNum":0},{"seckillProductId":3,"productId":3,"verticalHorizontalPic":2,"price":3000,"endTime":"2017-11-05 18:06:19","number":10,"storeId":2,"orderNum":0}]
     */

    private int resultCode;
    /**
     * Server time kept as text; this class never parses it.
     */
    private String now;
    /**
     * Picture path string that the sample reply does not include, so it can stay null.
     */
    private String seckillPicPath;
    /**
     * Items of type SeckillProductVo, a different element type from the SeckillProduct used by the
     * carousel and detail replies.
     */
    private List<SeckillProductVo> seckillProductVos;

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

    public String getSeckillPicPath() {
        return seckillPicPath;
    }

    public void setSeckillPicPath(String seckillPicPath) {
        this.seckillPicPath = seckillPicPath;
    }

    public List<SeckillProductVo> getSeckillProductVos() {
        return seckillProductVos;
    }

    public void setSeckillProductVos(List<SeckillProductVo> seckillProductVos) {
        this.seckillProductVos = seckillProductVos;
    }

}
