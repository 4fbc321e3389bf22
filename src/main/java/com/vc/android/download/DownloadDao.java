/*
 * Wraps an ORMLite DAO for DownloadInfo rows, obtained from DatabaseHelper, and matches deletes
 * and lookups on the url column rather than the integer id. Each database call catches
 * SQLException, prints it and carries on, so callers see a null result or false instead of an
 * exception. isExist and isExistAndCompleted build on getEntityById, and the latter also checks
 * the saved file on disk.
 */
package com.vc.android.download;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.vc.android.db.DatabaseHelper;

import java.io.File;
import java.sql.SQLException;

/**
 * 下载数据库管理类
 */

public class DownloadDao {

    private Dao<DownloadInfo, Integer> dao;

    public DownloadDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).getDao(DownloadInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     * 
     * @param url
     */
    public void delete(String url) {
        try {
            DeleteBuilder<DownloadInfo, Integer> deleteBuilder = dao.deleteBuilder();
            // Removes every row whose url matches, so duplicate rows for one url are deleted
            // together.
            deleteBuilder.where().eq("url", url);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加
     * 
     * @param entity
     */
    public void createOrUpdate(DownloadInfo entity) {
        try {
            dao.createOrUpdate(entity);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     * 
     * @param url url
     * @return DownloadInfo
     */
    public DownloadInfo getEntityById(String url) {
        DownloadInfo entity = null;
        try {
            QueryBuilder<DownloadInfo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("url", url);
            // queryForFirst returns only the first matching row, and entity stays null when none
            // match or the query fails.
            entity = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 是否已经存在
     * 
     * @param id id
     * @return 是否已经存在
     */
    public boolean isExist(String id) {
        DownloadInfo entity = getEntityById(id);
        return entity != null;
    }

    /**
     * 检查该url下的资源是否已经下载完成
     * 
     * @param url
     * @return
     */
    public boolean isExistAndCompleted(String url) {
        DownloadInfo entity = getEntityById(url);
        if (entity != null) {
            // 4 为下载完成状态
            if (entity.getDownloadStatus().intValue() == 4) {
                // The path is plain concatenation, so saveDirPath must end in a separator, for
                // example "/sdcard/dl/" plus "a.apk".
                File storeFile = new File(entity.getSaveDirPath() + entity.getFileName());
                if (storeFile.exists()) {
                    // A completed row only counts when the file's byte length equals the stored
                    // completed size, so a truncated or replaced file gives false.
                    if (entity.getCompletedSize().longValue() == storeFile.length()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
