// Stand-in for the xUtils request type: only the HTTP method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST here; the real enum also has GET, PUT and DELETE.
         */
        POST
    }
}
