package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's client API, which no registry here serves. It delivers nothing: it keeps
 * the alias and the notification builder it is given, and clearing notifications does nothing.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias;
    private static BasicPushNotificationBuilder notificationBuilder;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias last set, null when none is set. */
    public static String getAlias() {
        return alias;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static void clearAllNotifications(Context context) {
    }
}
