package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Stand-in for the OpenIM SDK: process checks, from the current process name against the app's
 * package name (the TCMS service runs in the process "package:TcmsService").
 */
public class SysUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return processName(context).equals(context.getPackageName() + ":TcmsService");
    }

    public static boolean isMainProcess() {
        if (sApplication == null) {
            throw new IllegalStateException("SysUtil.setApplication was not called");
        }
        return processName(sApplication).equals(sApplication.getPackageName());
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
