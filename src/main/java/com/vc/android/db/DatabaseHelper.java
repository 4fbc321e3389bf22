/*
 * Opens the ORMLite SQLite database vc_android.db holding the tables listed in TABLES. getHelper
 * hands out one shared helper per application context. onCreate creates any missing tables. When
 * the version rises, onUpgrade drops every listed table, losing its rows, and rebuilds them
 * through onCreate.
 */
package com.vc.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.vc.android.download.DownloadInfo;

import java.sql.SQLException;

/**
 * The library's ORMLite database: user info and downloads.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "vc_android.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which discards all stored user
     * info and download records.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * An entity class added here is created by onCreate and rebuilt by onUpgrade with no other
     * change.
     */
    private static final Class<?>[] TABLES = {UserInfoTable.class, DownloadInfo.class};

    private static DatabaseHelper instance;
    /**
     * The application context this helper was built for, compared by identity in getHelper.
     */
    private Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (as in each test) gets its own helper.
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
            instance.context = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The checked SQLException is wrapped so that opening the database fails instead of
            // going on without a table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true argument ignores errors, so a table that does not exist yet does not
                // stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
