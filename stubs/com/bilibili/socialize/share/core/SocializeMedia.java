package com.bilibili.socialize.share.core;

/** Stand-in for BiliShare's share targets: WEIXIN is a WeChat chat, WEIXIN_MONMENT the WeChat timeline. */
public enum SocializeMedia {
    WEIXIN, WEIXIN_MONMENT
}
