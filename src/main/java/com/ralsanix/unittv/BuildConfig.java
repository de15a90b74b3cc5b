package com.ralsanix.unittv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsanix.unittv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.2";
  public static final String SUPABASE_ANON_KEY = "YOUR_SUPABASE_ANON_KEY";
}
