package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 投诉与建议的返回。
 */
public class FeedBackInfo extends ResultVo {

}
