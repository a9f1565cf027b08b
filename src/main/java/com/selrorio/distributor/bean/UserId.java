package com.selrorio.distributor.bean;

/**
 * userId is a String, while most bodies here use numeric ids.
 */
public class UserId {

    /**
     * userId : 233
     */

    public String userId;
    public int resultCode;

    //	 返回码为400是未知错误
//	 返回码为401是用户手机号
//	 返回码为402是用户类型为空
//	 返回码为403是密码为空
//	 返回码为300是用户存在
//	 返回码为200是注册成功
}
