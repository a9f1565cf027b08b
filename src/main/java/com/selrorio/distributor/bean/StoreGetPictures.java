package com.selrorio.distributor.bean;

/**
 * Store picture with its id, unlike StorePictures, which has only a path.
 */
public class StoreGetPictures {//pictures
	 
	public int productPicId;  // 图片ID  
	public String picPath;  // 店铺图片  大图地址
}
