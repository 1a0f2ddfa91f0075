package com.ixraro.isdk.mbi.constant;

/**
 * Values set by MBIServiceManager.init and read by LogUtils.
 */
public class MBIConstant {

    public static String APP_KEY = "";

    public static class DIR {
        public static String SDCARD_DIR = "";
        public static String MEMORY_DIR = "";
        public static String SDCARD_CMBI_GAME_LOG_DIR = "";
        public static String MEMORY_CMBI_GAME_LOG_DIR = "";
    }
}
