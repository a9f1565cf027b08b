package com.selrorio.distributor.bean;

/**
 * Same fields as PostUserCouponBody; the page fields are marked optional.
 */
public class PostUserCouponInfo {

//	返回码为500是未知异常
//	返回码为200是获取成功

    public int nowPage;	//	不必须
    public int pageCount;	//	不必须
    public int userId;	//

}
