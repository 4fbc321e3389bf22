/*
 * Process-wide singleton that runs DownloadTask objects on a fixed pool of five threads and keeps
 * one running or queued task per url. Tasks remove their own entry through removeTask when they
 * pause, finish or fail, after which the same url can be started again. Pausing works by setting
 * status 2, which the task's read loop checks.
 */
package com.vc.android.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理类，用户下载文件的
 */

public class DownloadManager {

    private static DownloadManager downloadManager;
    private int mPoolSize = 5;
    private Map<String,DownloadTask> mapTask = new HashMap<String,DownloadTask>();
    /**
     * Field initializers run in order, so mPoolSize is already 5 here; a sixth task waits in the
     * pool's queue until a thread frees up.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(mPoolSize);

    private DownloadManager() {

    }

    public static synchronized DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * 开始下载
     * @param task 任务对象
     */
    public synchronized void startDownload(DownloadTask task) {
        String url = task.getDownloadInfo().getUrl();
        if(mapTask.containsKey(url)){
            // 同一url的任务已在队列中，不重复提交
        }else {
            // 0 until the task runs; a pause while it waits in the queue sets 2.
            task.getDownloadInfo().setDownloadStatus(0);
            mapTask.put(url, task);
            executorService.submit(task);
        }

    }

    public synchronized void pauseTask(String url) {
        DownloadTask task = mapTask.get(url);
        // 2 为暂停状态，下载线程检测到后结束循环
        task.getDownloadInfo().setDownloadStatus(2);
    }
    /**
     * 移除任务
     * @param url
     */
    public synchronized void removeTask(String url) {
        mapTask.remove(url);
    }

    /**
     * 取消
     * @param url
     */
    public void cancle(String url) {
        // 取消即暂停任务
        pauseTask(url);
    }
}
