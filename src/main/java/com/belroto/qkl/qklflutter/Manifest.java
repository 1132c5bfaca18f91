/*
 * Declares the custom push-message permission name as a string constant.
 */
package com.belroto.qkl.qklflutter;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bitcoin.lxy.permission.JPUSH_MESSAGE";
  }
}
