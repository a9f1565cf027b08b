package com.selrorio.distributor.bean;

public class FindPassWordBody {

//    返回码为400是新密码为空	
//    返回码为401是用户手机号为空
//    返回码为403是验证码为空
//    返回码为300是没有找到相应用户
//    返回码为200是成功	
//    返回码为500是未知异常
    public String newPassWord;
    public String userPhone;
    public int userType = 2;   //用户类型 为before端 

    /**
     * Verification code; return code 403 above means this was empty.
     */
    public String matchContent;
}
