/*
 * Base fragment that keeps its hosting activity as a context, points ULog's tag at the concrete
 * subclass on each resume, and manages one lazily created loading dialog that subclasses show and
 * dismiss.
 */
package com.vc.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vc.android.R;
import com.vc.android.util.ULog;
import com.vc.android.view.dialog.LoadingDialog;

public class BaseFragment extends Fragment {

    public Context mContext;

    public LoadingDialog mLoadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoadingDialog builds the dialog from mContext, so it relies on this being set first.
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        ULog.setTag(this.getClass().getSimpleName());
    }

    /**
     * The dialog is built once and reused, so isClose only takes effect on the first call;
     * showLoadingDialog(true) after showLoadingDialog() still leaves it non-cancelable.
     */
    public void showLoadingDialog(boolean isClose) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setMessage(mContext.getString(R.string.loading));
            mLoadingDialog.setCancelable(isClose);
        }
        mLoadingDialog.show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
