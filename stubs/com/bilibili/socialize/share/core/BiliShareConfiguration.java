package com.bilibili.socialize.share.core;

import android.content.Context;

/** Stand-in for BiliShare's configuration: the WeChat app id and the default share image. */
public final class BiliShareConfiguration {
    final String weixinAppId;
    final int defaultShareImage;

    private BiliShareConfiguration(Builder builder) {
        weixinAppId = builder.weixinAppId;
        defaultShareImage = builder.defaultShareImage;
    }

    public static class Builder {
        private String weixinAppId;
        private int defaultShareImage;

        /**
         * The context goes unused in this stub, whereas BiliShare's own builder keeps it for the
         * configuration.
         */
        public Builder(Context context) {
        }

        public Builder weixin(String appId) {
            weixinAppId = appId;
            return this;
        }

        public Builder defaultShareImage(int resId) {
            defaultShareImage = resId;
            return this;
        }

        public BiliShareConfiguration build() {
            return new BiliShareConfiguration(this);
        }
    }
}
