// Stand-in for the WeChat SDK (billing): registration succeeds (the id is kept in registeredAppId for a
// test to read) and WeChat counts as installed; a request (the app sends only PayReq) answers unpaid
// (ERR_USER_CANCEL) on the main thread to the handler given to handleIntent, unless a test calls
// setPayAnswer(BaseResp.ErrCode.ERR_OK).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static volatile int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    // The app id last registered with WeChat, for a test to read.
    public static volatile String registeredAppId;
    // Shared like the one WeChat app: the last handler, and an answer still waiting for one.
    private static IWXAPIEventHandler handler;
    private static BaseResp pending;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Context and appId are ignored, unlike the SDK's factory.
        return new StandInApi();
    }

    // For a test's own call only.
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    private static synchronized void deliver() {
        if (handler == null || pending == null) {
            return;
        }
        final IWXAPIEventHandler h = handler;
        final BaseResp resp = pending;
        pending = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                h.onResp(resp);
            }
        });
    }

    private static class StandInApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // The request's fields go unread and WeChat never opens, whereas the SDK's answer
            // arrives later by Intent.
            PayResp resp = new PayResp();
            resp.errCode = payAnswer;
            synchronized (WXAPIFactory.class) {
                pending = resp;
            }
            deliver();
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
            // The intent is ignored, unlike the SDK, which reads the answer from it.
            synchronized (WXAPIFactory.class) {
                handler = h;
            }
            deliver();
            return true;
        }
    }
}
