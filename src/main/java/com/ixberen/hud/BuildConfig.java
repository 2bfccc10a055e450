package com.ixberen.hud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.youze.jiulu.hud";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2025042101;
  public static final String VERSION_NAME = "1.5.2025042101";
}
