package cn.com.bravomex.projectk.act;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.com.xinnetapp.projectk.act";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "新办公";
    public static final int VERSION_CODE = 91;
    public static final String VERSION_NAME = "2.2.16";
    public static final boolean LOG_DEBUG = true;
}
