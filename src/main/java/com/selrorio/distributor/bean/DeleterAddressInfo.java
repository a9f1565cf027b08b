package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 删除地址的返回。
 */
public class DeleterAddressInfo extends ResultVo {

}
