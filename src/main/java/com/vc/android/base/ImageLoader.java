/*
 * Loads images into ImageViews through one shared instance. displayImageFileFitView decodes a
 * local file at once, using a power-of-two sample size chosen from the view's known size.
 * displayImage sends an OkHttp request, decodes the answer on OkHttp's callback thread and posts
 * the bitmap to the main thread. The two share mPending: displayImage records the URL a view waits
 * for, and a later call for the same view replaces or removes that entry, so a stale network
 * answer is dropped instead of overwriting newer content.
 */
package com.vc.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vc.android.net.OKHttpEngine;
import com.vc.android.util.ULog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows local image files scaled to their view, and network images fetched with OkHttp.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The URL each view is waiting for, so a late answer does not overwrite a newer request. */
    private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

    private ImageLoader(Context context) {
        // Only the application context is kept, so the singleton never holds an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Decodes the file on the calling thread, sampled down to about the view's size (laid out or
     * from the layout params of the view or of the parents it fills; one known side stands for
     * both; else the screen).
     */
    public void displayImageFileFitView(File file, ImageView view) {
        synchronized (mPending) {
            // Removing the entry makes any network answer still on its way for this view be
            // discarded when it arrives.
            mPending.remove(view);
        }
        int w = knownSize(view, true);
        int h = knownSize(view, false);
        if (w <= 0 && h <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        // E.g. a known width of 300 and an unknown height give a 300 by 300 target.
        w = w > 0 ? w : h;
        h = h > 0 ? h : w;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        // The sample doubles while the image halved again still covers the target on both sides.
        // For a 4000 by 3000 file and a 500 by 500 target, sample 2 and then 4 pass, but 3000/8 =
        // 375 < 500 stops it. Sample 4 decodes at 1000 by 750.
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        view.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), opts));
    }

    /**
     * Walks up from the view and returns the first positive laid-out size or layout param. It
     * climbs to the parent only while the param is MATCH_PARENT, because then the parent's size is
     * the view's size. WRAP_CONTENT or a zero param stops the walk with 0.
     */
    private static int knownSize(View view, boolean width) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int size = width ? v.getWidth() : v.getHeight();
            int param = lp == null ? 0 : width ? lp.width : lp.height;
            if (size > 0 || param > 0) {
                return size > 0 ? size : param;
            }
            if (param != ViewGroup.LayoutParams.MATCH_PARENT) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Fetches the URL off the main thread and sets the bitmap on the main thread.
     */
    public void displayImage(final String url, final ImageView view) {
        // The old picture is cleared at once, so a reused view does not show the previous image
        // while the new one loads.
        view.setImageDrawable(null);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            ULog.error("ImageLoader bad url: " + url);
            return;
        }
        synchronized (mPending) {
            // The latest request per view wins: another call for the same view overwrites this
            // entry.
            mPending.put(view, url);
        }
        OKHttpEngine.getInstance().createRequestCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ULog.error("ImageLoader failed: " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    // Decoding runs here, off the main thread. A non-2xx answer counts as no
                    // image.
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    // The response is closed whether or not decoding succeeded, which frees its
                    // connection.
                    response.close();
                }
                if (bitmap == null) {
                    ULog.error("ImageLoader no image: " + url + " " + response.code());
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mPending) {
                            // The check runs on the main thread under the lock. If the view has
                            // since been given another URL or a file, its entry no longer matches
                            // and this bitmap is thrown away.
                            if (!url.equals(mPending.get(view))) {
                                return;
                            }
                            mPending.remove(view);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
