package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the OpenIM SDK: signs the kit's user in and out.
 */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
