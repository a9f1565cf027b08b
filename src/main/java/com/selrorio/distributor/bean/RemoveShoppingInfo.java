package com.selrorio.distributor.bean;

import com.selrorio.distributor.vo.ResultVo;

/**
 * 删除购物车商品的返回。
 */
public class RemoveShoppingInfo extends ResultVo {

}
