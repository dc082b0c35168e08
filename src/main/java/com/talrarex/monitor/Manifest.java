/*
 * Holds the app's custom push message permission string as a constant in a nested permission
 * class.
 */
package com.talrarex.monitor;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.talrarex.monitor.permission.JPUSH_MESSAGE";
  }
}
