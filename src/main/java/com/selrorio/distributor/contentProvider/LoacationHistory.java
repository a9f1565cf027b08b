/*
 * Holds the constants for reaching a location-history table through an Android content provider:
 * the authority, a content URI built from it, column names, and a projection. Both classes have
 * private constructors and serve only as constant holders.
 */
package com.selrorio.distributor.contentProvider;

import android.net.Uri;
import android.provider.BaseColumns;

public class LoacationHistory {

	public static final String AUTHORITY = "com.selrorio.market";
    private LoacationHistory() {
    }

    public static final class LoacationHistoryColumns implements BaseColumns {
        private LoacationHistoryColumns() {
        }

        public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/locationHistory");
		/**
		 * 纬度
		 */
		public static final String LATITUDE = "Latitude";
		/**
		 * 经度
		 */
		public static final String LONGITUDE = "longitude";
		/**
		 * 地点名称
		 */
		public static final String STREETNAME = "street_name";
        /**
         * A query using this projection returns _ID, street name, longitude and latitude as cursor
         * columns 0 to 3.
         */
        public static final String[] QUERY = new String[] { LoacationHistoryColumns._ID, LoacationHistoryColumns.STREETNAME,
        	LoacationHistoryColumns.LONGITUDE, LoacationHistoryColumns.LATITUDE };
    }
}
