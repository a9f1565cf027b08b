package com.selrorio.distributor.bean;

/**
 * Holds only a picture path; StoreGetPictures adds the picture id.
 */
public class StorePictures {//pictures
	 
	public String picPath;  // 店铺图片  大图地址
}
