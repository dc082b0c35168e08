/*
 * Holds shared constants: preference keys such as the first-prompt, map type, upgrade and version
 * keys, plus cache folder paths on external storage. DEVICE_ID, COOKIES and USER_AGENT are static
 * fields that are not final, so other code can assign them at run time.
 */
package com.talrarex.monitor.utils;

import android.os.Environment;

/**
 * 常量类
 */
public class ConstantsUtil {
    public static String DEVICE_ID = "";

    /**
     * 登陆成功保存到本地cookie
     */
    public static String COOKIES = "LOGINCOOKIES";
    public static String USER_AGENT = "";

    /**
     * 是否首次显示提示
     */
    public static final String FIRSTPROMPT = "isFirstShowPrompt";
    /**
     * 缓存广告图片目录
     */
    public static final String ADVERTNAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/monitor/advert/";
    /**
     * 本地缓存升级文件
     */
    public static final String LOADAPKURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/monitor/apk/";
    /**
     * 缓存升级文件名称
     */
    public static final String LOADAPKNAME = "MonitorTemp.apk";

    /**
     * 闪屏广告的缩略图尾缀
     */
    public static final String THUMB = "_thumb";

    /**
     * 地图类型标记
     */
    public static final String MAPTYPE = "gdMapType";

    /**
     * 是否需要升级
     */
    public static final String APPNEEDUPGRADE = "upgrade";

    /**
     * 本地保存的软件版本
     */
    public static final String VERSIONCODELAST = "versionCodeLast";

    public static final String LOGIN_NAME = "loginName";
}
