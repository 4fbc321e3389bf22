package com.pelrizo.android.rn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmenex.rn.fe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";
  public static final String DEBUG_URL = "http://203.0.113.10:8360/";
  public static final String RELEASE_URL = "http://203.0.113.10:8360/";
  public static final String MODULE_NAME = "JKSG";
}
