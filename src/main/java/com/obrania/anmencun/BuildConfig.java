package com.obrania.anmencun;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obrania.anmencun";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.8";
  public static final int VERSION_CODE = 16;
	public static final int targetSdkVersion = 26;
  /**
   * 是否打印日志信息
   */
  public static final boolean LOG_DEBUG = false;
}
