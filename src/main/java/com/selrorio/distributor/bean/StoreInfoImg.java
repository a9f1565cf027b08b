package com.selrorio.distributor.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the computed default id applies.
 */
public class StoreInfoImg implements Serializable {

//	picPath	string 非必须   值图片地址	String
    public String picPath;
//	picStatus	number	非必须	图片状态 -1 删除 0 普通 1首页	String	
    public int picStatus;
	
    public String picType;	
//	storeId	number	非必须	店铺id	String
    public int storeId;	
//	createTime	string	必须	图片添加时间	String
    public String createTime;
//	storePicId	number	不必须	店铺图片主键	String
    public int storePicId;
}
