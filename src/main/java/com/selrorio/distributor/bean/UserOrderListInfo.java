/*
 * One page of a user's orders plus the paging numbers needed to ask for another page, on top of
 * the inherited ResultVo fields.
 */
package com.selrorio.distributor.bean;

import java.util.List;
import com.selrorio.distributor.vo.ResultVo;

/**
 * 分页订单列表；pageCount 为每页条数。
 */
public class UserOrderListInfo extends ResultVo {

    private List<OrderList> orderlist;
    private int nowPage;
    /**
     * The page size, not the number of pages: with totalCount 45 and pageCount 10 there are (45 +
     * 10 - 1) / 10 = 5 pages.
     */
    private int pageCount;
    private int totalCount;

    public List<OrderList> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<OrderList> orderlist) {
        this.orderlist = orderlist;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
