/*
 * One page of products: the ProductList entries, the page number, the page size and the total
 * count across all pages.
 */
package com.selrorio.distributor.bean;

import java.util.List;

/**
 * 分页商品列表；pageCount 为每页条数。
 */
public class ProductListInfo {

    private List<ProductList> list;
    private int nowPage;
    private int pageCount;
    /**
     * With pageCount as the page size, the number of pages is totalCount divided by pageCount,
     * rounded up; for example, 45 items at 20 per page gives 3 pages.
     */
    private int totalCount;

    public List<ProductList> getList() {
        return list;
    }

    public void setList(List<ProductList> list) {
        this.list = list;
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
