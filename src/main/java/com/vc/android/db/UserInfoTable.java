/*
 * ORMLite entity for table user_info, one of DatabaseHelper's TABLES. Each row holds the avatar
 * and nickname stored for one IM user.
 */
package com.vc.android.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached IM user info; userId is the key, so saving a user again updates its row.
 */
@DatabaseTable(tableName = "user_info")
public class UserInfoTable {

    /**
     * As the primary key, userId must be set before the object is written. Each field maps to the
     * column of the same name.
     */
    @DatabaseField(id = true, columnName = "userId")
    private String userId;
    @DatabaseField(columnName = "avatar")
    private String avatar;
    @DatabaseField(columnName = "nickName")
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
