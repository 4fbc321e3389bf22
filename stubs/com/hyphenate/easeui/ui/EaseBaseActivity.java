package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for EaseUI's EaseBaseActivity (Easemob's UI kit): the base of its screens, a
 * support-library FragmentActivity.
 */
public class EaseBaseActivity extends FragmentActivity {
}
