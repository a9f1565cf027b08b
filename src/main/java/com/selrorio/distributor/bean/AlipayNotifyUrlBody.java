/*
 * Empty body type with no fields or methods, so instances carry no data.
 */
package com.selrorio.distributor.bean;

public class AlipayNotifyUrlBody {

}
