/*
 * Request for one page of a store's products, filtered by category levels 1 to 3, with an optional
 * product status.
 */
package com.selrorio.distributor.bean;

/**
 * 按 1/2/3 级类别分页取商品；-1 表示该级不过滤。productStatus 未设置时不发送。
 */
public class ProductListBody {

    /**
     * Each level holds a category id, or -1 for no filter at that level. For example, level1=3
     * with level2 and level3 both -1 asks for everything under category 3.
     */
    private long level1;
    private long level2;
    private long level3;
    /**
     * nowPage selects the page; pageCount has the same name as in ProductListInfo, where it is the
     * number of rows per page.
     */
    private int nowPage;
    private int pageCount;
    private int storeId;
    /**
     * Boxed as an Integer so it stays null until setProductStatus is called. The setter takes an
     * int, so once set the value cannot be cleared back to null.
     */
    private Integer productStatus;

    public long getLevel1() {
        return level1;
    }

    public void setLevel1(long level1) {
        this.level1 = level1;
    }

    public long getLevel2() {
        return level2;
    }

    public void setLevel2(long level2) {
        this.level2 = level2;
    }

    public long getLevel3() {
        return level3;
    }

    public void setLevel3(long level3) {
        this.level3 = level3;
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

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public Integer getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }
}
