/*
 * Holds a single picture path string for one displayed image.
 */
package com.selrorio.distributor.bean;

public class BrowserPictures {

	public String picPath;  // 店铺图片  大图地址

}
