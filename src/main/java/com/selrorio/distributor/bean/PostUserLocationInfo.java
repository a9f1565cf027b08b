package com.selrorio.distributor.bean;

public class PostUserLocationInfo {

//	返回码为500是未知异常
//	返回码为200是获取成功
//	排序方式 1优惠2距离   传递1为距离最近2为优惠最多
    public float distance;   //number	不必须	距离多少范围内 	String
    public int nowPage;   //number	不必须	当前页数 	String
    public int pageCount;   //number	不必须	总共多少页	String
    /**
     * Defaults to 2, so requests carry that store type unless reassigned.
     */
    public int storeType = 2;   //number	不必须	店铺类型	String
    /**
     * Zero unless set.
     */
    public float lat;   //number	不必须	纬度	String
    public float lng;   //number	不必须	经度	String
    public String name = null;   //string	不必须	商店名称	String

}
