package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Local stand-in for the Alipay SDK's PayTask used by this app's alipay.PayDemoActivity. It is a
 * billing stand-in: no payment is made, every order answers resultStatus 6001 (not completed).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for an order string; call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
