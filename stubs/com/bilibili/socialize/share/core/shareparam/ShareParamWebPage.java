package com.bilibili.socialize.share.core.shareparam;

/** Stand-in for BiliShare's web page share parameters. */
public class ShareParamWebPage {
    private final String title;
    private final String content;
    private final String targetUrl;
    private ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
