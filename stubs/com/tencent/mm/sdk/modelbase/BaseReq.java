package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's request base: a request is written into the Intent handed to WeChat. */
public abstract class BaseReq {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_COMMAND_TYPE, getType());
    }
}
