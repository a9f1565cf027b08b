/*
 * Response that wraps the cart as a list of ShoppingCartList groups, one per store, next to the
 * result fields inherited from ResultVo.
 */
package com.selrorio.distributor.bean;

import java.util.List;
import com.selrorio.distributor.vo.ResultVo;

/**
 * 购物车列表，按店铺分组。
 */
public class ShoppingCartListGetInfo extends ResultVo {

    private List<ShoppingCartList> shoppingCartList;

    public List<ShoppingCartList> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCartList> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }
}
