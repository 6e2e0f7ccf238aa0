package com.ixrovan.briefweb;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixrovan.briefweb";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixrovan.briefweb";
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR = "";
}
