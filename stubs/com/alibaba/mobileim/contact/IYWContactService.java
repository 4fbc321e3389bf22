package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the OpenIM SDK: the signed-in user's blacklist. Success answers the contact as
 * result[0].
 */
public interface IYWContactService {
    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);
}
