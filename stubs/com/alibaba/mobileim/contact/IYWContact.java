package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK: a user of an app key.
 */
public interface IYWContact {
    String getUserId();
}
