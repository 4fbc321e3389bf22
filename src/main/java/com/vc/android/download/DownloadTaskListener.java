package com.vc.android.download;

/**
 * Download progress, called on the main thread.
 */
public interface DownloadTaskListener {

    void onStart(DownloadInfo info);

    void onDownloading(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onError(DownloadInfo info, int code);
}
