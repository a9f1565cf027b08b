/*
 * Update check reply: a result code, a flag for whether to update, and a url.
 */
package com.selrorio.distributor.bean;

public class MarketUpdateInfo {

	public int resultCode;
	public boolean isUpdate;
	public String url;

}
