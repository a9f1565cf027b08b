package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 设置默认地址的返回。
 */
public class SelectedValueInfo extends ResultVo {

}
