package com.bilibili.socialize.share.core.shareparam;

import android.graphics.Bitmap;

/** Stand-in for BiliShare's share image (a bitmap). */
public class ShareImage {
    private final Bitmap bitmap;

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
