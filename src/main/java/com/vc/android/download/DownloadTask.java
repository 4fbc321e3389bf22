/*
 * Runnable that downloads one DownloadInfo's url over OkHttp into saveDirPath plus fileName,
 * saving the row through DownloadDao at each state change and about every 40 KB. Status moves from
 * 0 to 1 to 4, or to 2 when DownloadManager's pauseTask sets it, or to 3 on an exception. Listener
 * callbacks are posted to the main looper, so they run on the UI thread after the worker has moved
 * on, and the pause, completion and error paths also drop the task from DownloadManager's map.
 */
package com.vc.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vc.android.net.OKHttpEngine;
import com.vc.android.util.ULog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务类
 * 状态：0 已开始，1 下载中，2 暂停，3 出错，4 完成
 */

public class DownloadTask implements Runnable {

    private DownloadTaskListener listener;
    private DownloadInfo info;
    private DownloadDao downloadDao;
    private Handler mHandler;
    /**
     * With the 2048-byte read buffer, a save and progress callback fires after about 20 full
     * reads, since 20 × 2048 = 40960.
     */
    private int UPDATE_SIZE = 40*1024;

    public DownloadTask(Context context,DownloadInfo downloadInfo,DownloadTaskListener listener){
        this.info = downloadInfo;
        this.listener = listener;
        this.downloadDao = new DownloadDao(context);
        // Bound to the main looper, so the listener is called on the UI thread whichever pool
        // thread runs this task.
        this.mHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void run() {
        // Paused while it waited in the pool's queue.
        if (info.getDownloadStatus().intValue() == 2) {
            onPause();
            downloadDao.createOrUpdate(info);
            return;
        }
        try {
            File dir = new File(info.getSaveDirPath());
            if (!dir.exists()) {
                // mkdir creates only the last directory level; if a parent is missing, opening the
                // file below throws FileNotFoundException and the task ends with error -1.
                dir.mkdir();
            }
            long completedSize = 0;
            File storeFile = new File(info.getSaveDirPath() + info.getFileName());
            if(storeFile.exists()){
                // Any earlier file is deleted and completedSize stays 0, so each run writes the
                // file from its first byte and the Range header asks for the whole resource.
                storeFile.delete();
            }
                // Mode rwd makes every write reach the storage device before returning.
                RandomAccessFile randomAccessFile = new RandomAccessFile(info.getSaveDirPath() + info.getFileName(), "rwd");
                randomAccessFile.seek(completedSize);

                info.setDownloadStatus(0);
                downloadDao.createOrUpdate(info);
                onStart();
                Request request = new Request.Builder().url(info.getUrl())
                        .header("RANGE", "bytes=" + completedSize + "-").build();
                // A failed connection or an HTTP error code ends in the IOException branch below.
                Response response = OKHttpEngine.getInstance().createRequestCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody responseBody = response.body();

                if (responseBody != null) {

                    // A pause while connecting stays in force.
                    if (info.getDownloadStatus().intValue() != 2) {
                        info.setDownloadStatus(1);
                    }
                    ULog.error("responseBody.contentLength()="+ responseBody.contentLength());
                    // contentLength is the body's size and reads -1 when the server sends no
                    // length, so totalSize is -1 too in that case.
                    info.setTotalSize(responseBody.contentLength() + completedSize);
                    downloadDao.createOrUpdate(info);

                    InputStream inputStream = responseBody.byteStream();
                    BufferedInputStream bis = new BufferedInputStream(inputStream);


                    byte[] buffer = new byte[2048];
                    int length;
                    int mUpdateSize = 0;

                    // The pause flag is rechecked after each read, so a pause stops the download
                    // within one 2048-byte chunk; read returning -1 at end of stream also ends the
                    // loop.
                    while ((length = bis.read(buffer)) > 0
                            && info.getDownloadStatus().intValue() != 2) {
                        randomAccessFile.write(buffer, 0, length);
                        completedSize += length;
                        mUpdateSize += length;
                        info.setCompletedSize(completedSize);
                        if (mUpdateSize >= UPDATE_SIZE) {
                            mUpdateSize = 0;
                            downloadDao.createOrUpdate(info);
                            onDownloading();
                        }
                    }

                    // Reports the final bytes that arrived after the last 40 KB save.
                    onDownloading();

                    ULog.error("randomAccessFile.length()="+randomAccessFile.length());

                    bis.close();
                    inputStream.close();
                    randomAccessFile.close();

                    // Status 2 here means the loop ended on a pause rather than at end of stream,
                    // so the partial file is kept and reported as paused.
                    if (info.getDownloadStatus().intValue() == 2) {
                        onPause();
                    } else {
                        info.setDownloadStatus(4);
                        onCompleted();
                    }
                    downloadDao.createOrUpdate(info);
                } else {
                    throw new IOException("no response body");
                }
         } catch (FileNotFoundException e) {
            info.setDownloadStatus(3);
            onError(-1);
            downloadDao.createOrUpdate(info);
        } catch (IOException e) {
            info.setDownloadStatus(3);
            onError(-2);
            downloadDao.createOrUpdate(info);
        } catch(Exception e){
             info.setDownloadStatus(3);
             onError(-3);
             downloadDao.createOrUpdate(info);
         }

    }


    public DownloadInfo getDownloadInfo() {
        return info;
    }

    private void onStart() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onStart(info);
            }
        });
    }

    private void onDownloading() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onDownloading(info);
            }
        });
    }

    private void onPause() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onPause(info);
            }
        });

        DownloadManager.getInstance().removeTask(info.getUrl());
    }

    private void onCompleted() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onCompleted(info);
            }
        });

        DownloadManager.getInstance().removeTask(info.getUrl());
    }

    private void onError(final int errorCode) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onError(info, errorCode);
                ULog.error("errorCode="+errorCode);
            }

        });
        DownloadManager.getInstance().removeTask(info.getUrl());
    }
}
