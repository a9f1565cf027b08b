/*
 * User info reply: a string result code and an inner user holding account fields and a list of
 * addresses.
 */
package com.selrorio.distributor.bean;

import java.util.ArrayList;

// 数据为:用户信息
public class UserInfo {
    /*
	  返回码为401是用户编号为空
	  返回码为402是用户手机号为空
	  返回码为403是用户不存在
	  返回码为200是操作成功
	  返回码为500是未知异常
	  */

    public String resultCode;

    public InnerUserClass user;

    /**
     * Builds the inner user eagerly, so user is non-null on a fresh instance.
     */
    public UserInfo() {
        user = new InnerUserClass();
    }

    public class InnerUserClass {
        public String userId;
        public String userPhone;
        public String passWord;
        public String inviteCode;
        public String userStatus;
        public String createTime;
        public ArrayList<InnerUserAddress> userAddress;

        /**
         * Starts with an empty address list rather than null.
         */
        public InnerUserClass() {
            userAddress = new ArrayList<InnerUserAddress>();
        }
    }

}
