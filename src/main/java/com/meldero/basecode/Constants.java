/*
 * Holds an application identifier string that other code reads as a static constant.
 */
package com.meldero.basecode;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
