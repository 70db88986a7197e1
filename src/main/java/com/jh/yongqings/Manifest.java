/*
 * Declares three custom permission names as string constants in a nested permission class.
 */
package com.jh.yongqings;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.meizu.pushdemo.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.jh.yongqings.permission.JPUSH_MESSAGE";
    public static final String MESSAGE="com.meizu.pushdemo.push.permission.MESSAGE";
  }
}
