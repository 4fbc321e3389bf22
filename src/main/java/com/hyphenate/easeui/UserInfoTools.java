/*
 * Looks up chat users' profiles, keyed by a mobile identifier, from the local ORMLite table, or
 * fetches them over HTTP. getNativeUserInfo reads the local table synchronously. getUserInfo posts
 * to the backend and writes the returned profile into that same table. Only after that write does
 * it hand the record to the caller's IUserInfoCallBack. So a later getNativeUserInfo call for the
 * same id can be served locally.
 */
package com.hyphenate.easeui;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.http.RequestParameter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.vc.android.db.DatabaseHelper;
import com.vc.android.db.UserInfoTable;
import com.vc.android.net.ICallback;
import com.vc.android.net.OKHttpHelper;
import com.vc.android.net.entity.HttpException;
import com.vc.android.net.entity.RequestInfo;
import com.vc.android.net.entity.ResponseInfo;
import com.vc.android.net.helper.RequestHelper;
import com.vc.android.util.ULog;

import org.json.JSONObject;

public class UserInfoTools {
    /**
     * Used to obtain the DatabaseHelper on each lookup and in the network callback.
     */
    Context context = null;
    public UserInfoTools(Context context) {
        this.context = context;
    }

    /**
     * Synchronous local lookup, matching on the "userId" column; no network access happens here.
     */
    public UserInfoTable getNativeUserInfo(String userId){

        // Starts as a blank record, so an unknown id or a failed query returns this blank object
        // rather than null.
        UserInfoTable itemData = new UserInfoTable();
        try {
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            Dao<UserInfoTable, Integer> userInfoDao = helper.getDao(UserInfoTable.class);
            QueryBuilder<UserInfoTable, Integer> builder = userInfoDao.queryBuilder();
            builder.where().eq("userId", userId);

            // Takes the first match when several rows share the same userId; with zero rows the
            // blank record above is kept.
            if(builder.query() != null && builder.query().size() > 0 ) {
                itemData =   builder.query().get(0);
            }
        } catch (Exception e) {
            ULog.error(e.toString());
        }

        return itemData;
    }

    /**
     * 联网获取用户信息，存入本地数据库后回调
     * @param userId
     * @param iUserInfoCallBack
     */
    public void getUserInfo(final String userId, final IUserInfoCallBack iUserInfoCallBack) {
        // The base URL comes from the "backend.url" system property with a built-in fallback. The
        // path is appended directly, so the base must end with "/".
        String url = System.getProperty("backend.url", "http://203.0.113.1:8360/") + "api/im/userinfo";
        try {
            JSONObject object = new JSONObject().put("mobile", userId);
            // EMPTY supplies blank service name and action, because the full URL is already given
            // here; the JSON body carries the id under "mobile".
            RequestInfo request=  RequestHelper.createRequestInfo(url,
                    RequestParameter.EMPTY, object);
            ICallback httpCallback = new ICallback() {
                @Override
                public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                    try {
                        // A null or empty body silently skips both the database write and the
                        // callback.
                        if (responseInfo !=  null &&!TextUtils.isEmpty(responseInfo.getResponse())) {

                            JSONObject jo = new JSONObject(responseInfo.getResponse());

                            // Only the first element of the "data" array is used. If the array is
                            // absent, the resulting exception is caught below and no callback
                            // fires.
                            JSONObject jsonData = jo.optJSONArray("data").optJSONObject(0);


                            DatabaseHelper helper = DatabaseHelper.getHelper(context);

                            Dao<UserInfoTable, Integer> userInfoDao = helper.getDao(UserInfoTable.class);
                            UserInfoTable itemData = new UserInfoTable();
                            itemData.setAvatar(jsonData.optString("avatar"));
                            // The server's "mobile" field becomes the local userId, which is the
                            // key getNativeUserInfo matches on.
                            itemData.setUserId(jsonData.optString("mobile"));
                            itemData.setNickName(jsonData.optString("nickname"));
                            // The record is persisted before the caller is notified, so the cache
                            // is populated by the time success runs.
                            userInfoDao.createOrUpdate(itemData);
                            ULog.error("获取用户信息成功:"+itemData.getUserId()+":"+itemData.getAvatar() );
                            // Runs on whichever thread OKHttpHelper delivers onSuccess on.
                            iUserInfoCallBack.success(itemData);
                        }
                    } catch (Exception e) {
                        ULog.error(e.toString());

                    }
                }
                // Cache, error and cancel outcomes are ignored, so on those paths the caller never
                // receives a callback.
                @Override
                public void onCache(RequestInfo info, ResponseInfo responseInfo) {
                }
                @Override
                public void onError(RequestInfo info, HttpException e) {
                }
                @Override
                public void onCancel(RequestInfo info) {

                }
            };

            OKHttpHelper.sendRequest(request, httpCallback);



        } catch (Exception e) {
            ULog.error(e.toString());
        }

    }





}
