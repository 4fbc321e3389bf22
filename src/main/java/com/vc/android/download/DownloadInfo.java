/*
 * ORMLite entity for table download_info, created by DatabaseHelper. It records one download's
 * target location, status and progress. A newly built object starts at status 0 with both sizes 0,
 * so it reads as started with nothing received.
 */
package com.vc.android.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download, keyed by its url. Status: 0 started, 1 downloading, 2 paused, 3 error, 4 done.
 * saveDirPath must end with a separator (the file is saveDirPath + fileName).
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo {

    @DatabaseField(id = true, columnName = "url")
    private String url;
    @DatabaseField(columnName = "saveDirPath")
    private String saveDirPath;
    @DatabaseField(columnName = "fileName")
    private String fileName;
    /**
     * The boxed types let a column read back from the database as null. The initial values apply
     * only to objects built in code.
     */
    @DatabaseField(columnName = "downloadStatus")
    private Integer downloadStatus = 0;
    /**
     * completedSize against totalSize gives the progress, e.g. 512 of 2048 is a quarter. While
     * totalSize is still 0 there is no ratio.
     */
    @DatabaseField(columnName = "completedSize")
    private Long completedSize = 0L;
    @DatabaseField(columnName = "totalSize")
    private Long totalSize = 0L;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }
}
