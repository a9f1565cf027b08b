/*
 * One activity entry: an integer id plus two picture path strings.
 */
package com.selrorio.distributor.bean;

public class ActivityList {

    public int activityId;    //活动Id
    public String horizontalPicPath;	//横版图
    public String verticalPicPath;	//竖版图标

}
