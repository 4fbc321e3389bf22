package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's answer base: an answer is read from the Intent WeChat sends back. */
public abstract class BaseResp {
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(EXTRA_ERR_CODE);
        errStr = bundle.getString(EXTRA_ERR_STR);
    }

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
