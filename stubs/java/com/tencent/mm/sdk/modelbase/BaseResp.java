// Stand-in for the WeChat answer base class: errCode is one of ErrCode.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public static class ErrCode {
        /**
         * Only two codes here; WeChat's SDK also defines others, such as ERR_AUTH_DENIED.
         */
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
    }
}
