/*
 * Paged request for all of a user's orders. It only adds setters for the nowPage, pageCount and
 * userId fields inherited from PostUserCouponBody.
 */
package com.selrorio.distributor.bean;

/**
 * 分页取用户全部订单，字段同 PostUserCouponBody。
 */
public class PostUserOrderAll extends PostUserCouponBody {

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
