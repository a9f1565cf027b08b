/*
 * Empty request body with no fields, so every instance carries no data.
 */
package com.selrorio.distributor.bean;

public class ActivityGetBody {
}
