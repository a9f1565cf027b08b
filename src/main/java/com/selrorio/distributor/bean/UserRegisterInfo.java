/*
 * Registration payload pairing an inner user record with a match content string.
 */
package com.selrorio.distributor.bean;

// 数据为:用户注册
public class UserRegisterInfo {

    public class InnerUser {
        public String userPhone;
        public String passWord;
        public String inviteCode;//邀请码;
        public int userType = 2;
        public String imei;
    }

    public InnerUser user;

    public String matchContent;

    /**
     * Creates user up front, so callers can set its fields at once.
     */
    public UserRegisterInfo() {
        user = new InnerUser();
    }
}
