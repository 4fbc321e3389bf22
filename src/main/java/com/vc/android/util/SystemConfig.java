package com.vc.android.util;

/**
 * Library-wide switches set by the app at start.
 */
public class SystemConfig {

    /** Debug build: argument faults throw instead of being ignored. */
    public static boolean DEBUG = false;
}
