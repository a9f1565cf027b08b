/*
 * A pair of float coordinates held in public fields, with no logic.
 */
package com.selrorio.distributor.model;

/**
 * 经纬度
 */
public class Latitude {
    public float lat;
    public float lng;
}
