package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's web page message object. */
public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
