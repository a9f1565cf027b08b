/*
 * A flash-sale product picture that adds a public getter for the picPath inherited from
 * StorePictures.
 */
package com.selrorio.distributor.bean;

/**
 * 秒杀商品图片，同 StorePictures。
 */
public class Pictures extends StorePictures {

    public String getPicPath() {
        return picPath;
    }
}
