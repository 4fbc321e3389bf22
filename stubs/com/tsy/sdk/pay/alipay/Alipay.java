package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the pay library's Alipay client (billing). No Alipay payment service is reachable here,
 * so every payment answers unpaid (onError with ERROR_PAY) on the main thread, unless a test's own call
 * to {@link #testOnlyAnswerNextPaid()} makes the next payment answer paid.
 */
public class Alipay {
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    private static boolean nextPaidForTest;

    private final String params;
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        this.params = params;
        this.callback = callback;
    }

    /** Tests only: the next doPay answers paid. */
    public static void testOnlyAnswerNextPaid() {
        nextPaidForTest = true;
    }

    public void doPay() {
        final boolean paid = nextPaidForTest;
        nextPaidForTest = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERROR_PAY);
                }
            }
        });
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
