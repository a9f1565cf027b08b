package com.selrorio.distributor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfo implements Serializable {

    /**
     * Same serialVersionUID as ProductImgInfo; changing it breaks reading older serialized
     * instances.
     */
    private static final long serialVersionUID = -2387824253271681301L;
    /**
     * Whole number, so fractional distances cannot be held.
     */
    public int aboutDistance;    //距离公里	number	非必须	1号地点到2号地点直接距离	String
    public String address;    //店铺地址
    /**
     * Opening and closing times are split into separate hour and minute ints.
     */
    public int closeHour;    //非必须	营业基础字段，关闭小时	String
    public int closeMinute;    //非必须	营业基础字段，关闭分钟	String
    public String createTime;    //非必须	创建时间	String
    public float lat;    //非必须	纬度	String
    public float lng;    //非必须	经度	string
    public String name;	//店铺名称
    public String nickname;    //非必须	店铺昵称	String
    public int openHour;    //非必须	营业基础字段，打开小时	String
    public int openMinute;    //非必须	营业基础字段，打开分钟	String
    public ArrayList<StoreInfoImg> pictures;    //非必须	图片模块	String
    public String sendDescription;    //非必须	配送描述	String
    public int sendPrice;    //非必须	配送价格	String
    public int storeId;    //店铺ID
    public String storePhone;    //店铺联系电话，
    public int storeStatus;    // 2 待完善
    public String storeTel;    //非必须	店铺备用联系电话	String
}
