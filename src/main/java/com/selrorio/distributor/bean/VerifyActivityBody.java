/*
 * Request with a list of integer product ids and a user id.
 */
package com.selrorio.distributor.bean;

import java.util.List;

public class VerifyActivityBody {

    public List<Integer> prouductIds;    //Activity 确认活动传入的数据  商品ID列表
    public int userId;

}
