package com.learning.e_learning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.learning.e_learning";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.2.3";
  public static final String DOMAIN = "https://app.example/api/";
  public static final String SSL_HOST = "https://app.example/api/";
  public static final boolean ENABLE_SSL_PINNING = Boolean.parseBoolean("false");
  public static final boolean ENABLE_ROOT_CHECK = Boolean.parseBoolean("false");
}
