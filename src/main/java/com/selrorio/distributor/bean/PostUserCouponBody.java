/*
 * Coupon list request: which page, the page count, and for which user.
 */
package com.selrorio.distributor.bean;

public class PostUserCouponBody {

    public int nowPage;
    public int pageCount;
    public int userId;

}
