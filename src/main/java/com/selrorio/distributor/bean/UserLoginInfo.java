package com.selrorio.distributor.bean;

import java.io.Serializable;

//登陆注册   与用户登陆相关 数据为android端返回服务器端
public class UserLoginInfo implements Serializable {

    public String userPhone;    //手机号码	string	必须	passWord 为空时获取验证码
    public String passWord;    //密码	string	不必须	需要Md5加密
    public int userType = 2;    //用户类型	number	不必须	默认1 前端传2
    public String matchContent;    //验证码	number	不必须	健力防猜
    /**
     * Stays null unless assigned; userType alone has a default.
     */
    public String loginType;

}
