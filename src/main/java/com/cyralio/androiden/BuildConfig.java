package com.cyralio.androiden;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyralio.androiden";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "en";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "1.2.8";
}
