/*
 * Callback that receives a user record once it has been loaded.
 */
package com.hyphenate.easeui;

import com.vc.android.db.UserInfoTable;

public interface IUserInfoCallBack {
      void success(UserInfoTable info);
}
