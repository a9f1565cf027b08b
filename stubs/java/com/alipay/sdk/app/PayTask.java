// Stand-in for the Alipay pay task (billing): every payment answers unpaid (6001, cancelled)
// unless a test calls setPayAnswer("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String payAnswer = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with no payment screen, unlike Alipay's pay, which blocks until the user is
     * done.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + payAnswer + "};memo={};result={}";
    }

    // For a test's own call only.
    public static void setPayAnswer(String resultStatus) {
        payAnswer = resultStatus;
    }
}
