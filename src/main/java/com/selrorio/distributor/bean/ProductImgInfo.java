package com.selrorio.distributor.bean;

import java.io.Serializable;

public class ProductImgInfo implements Serializable {

    /**
     * Same serialVersionUID value as StoreInfo; changing it breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = -2387824253271681301L;

    //	picPath	string 非必须   值图片地址	String
    public String picPath;
    //	picStatus	number	非必须	图片状态 -1 删除 0 普通 1首页	String
    public int picStatus;

    public String picType;
    //	productId	number	非必须	商品id	String
    public int productId;
    //	createTime	string	必须	图片添加时间	String
    public String createTime;
    //	productPicId	number	不必须	商品图片主键	String
    public int productPicId;
}
