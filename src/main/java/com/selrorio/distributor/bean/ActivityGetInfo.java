/*
 * Response holding an integer result code and a list of ActivityList entries.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class ActivityGetInfo {
    public int resultCode;
    public List<ActivityList> activityList;
}
