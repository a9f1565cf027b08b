/*
 * One product category node: its level, name, id, picture path and pid. The pid is the
 * productTypeId of the parent category, so a flat list of these nodes forms a tree.
 */
package com.selrorio.distributor.bean;

/**
 * 一个商品类别；pid 为上一级类别的 productTypeId。
 */
public class ProductTypeList {

    private int level;
    private String name;
    private long productTypeId;
    /**
     * For example, a level-3 entry with pid 57 sits under the level-2 node whose productTypeId is
     * 57.
     */
    private long pid;
    private String picPath;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(long productTypeId) {
        this.productTypeId = productTypeId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
