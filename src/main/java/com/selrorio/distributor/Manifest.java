/*
 * Holds two permission name strings in a nested permission class, so code can refer to them by
 * constant.
 */
package com.selrorio.distributor;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selrorio.distributor.permission.JPUSH_MESSAGE";
        public static final String permission="com.selrorio.distributor.permission";
    }
}
