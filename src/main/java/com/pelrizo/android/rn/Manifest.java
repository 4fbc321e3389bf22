/*
 * Holds one permission name constant, prefixed with the application ID.
 */
package com.pelrizo.android.rn;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.velmenex.rn.fe.permission.JPUSH_MESSAGE";
  }
}
