/*
 * Request body carrying only an integer store id.
 */
package com.selrorio.distributor.bean;

public class StoreActivityGetBody {

    public int storeId;	// 店铺Id

}
