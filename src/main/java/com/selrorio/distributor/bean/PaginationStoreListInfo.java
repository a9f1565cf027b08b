/*
 * Serializable page of store entries with current page, page count, total count and result code.
 */
package com.selrorio.distributor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PaginationStoreListInfo implements Serializable {

	public int nowPage;
	public int pageCount;
	public int resultCode;
	public int totalCount;
	public ArrayList<StoreInfo> storelist;

}
