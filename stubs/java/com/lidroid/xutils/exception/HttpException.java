// Stand-in for the xUtils HTTP failure: a network error, or an HTTP status >= 300 (its code in the
// message).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * There is no getExceptionCode here; the status is kept only in the message.
     */
    public HttpException(int exceptionCode, String msg) {
        super(exceptionCode + " " + msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
