package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 修改选中状态的返回。
 */
public class ProductSelectStatusInfo extends ResultVo {

}
