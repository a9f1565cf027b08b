/*
 * Node of a product type tree, holding name, id, parent id, order index, picture and level, with
 * childrenlList holding the next level down. It is only data; nothing here ties pid to a parent's
 * typeId.
 */
package com.selrorio.distributor.vo;

import java.util.List;

/**
 * 分类弹窗里的一个商品类别（1/2/3 级），childrenlList 为下一级。
 */
public class ProductTypeVo {

    private String name;
    /**
     * Boxed, so getTypeId returns null until setTypeId runs, and unboxing that result to a long
     * before then throws NullPointerException.
     */
    private Long typeId;
    private long pid;
    private int index;
    private String picPath;
    private int level;
    private List<ProductTypeVo> childrenlList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * There is no getter for level, so it can only be written through this class.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public List<ProductTypeVo> getChildrenlList() {
        return childrenlList;
    }

    public void setChildrenlList(List<ProductTypeVo> childrenlList) {
        this.childrenlList = childrenlList;
    }
}
