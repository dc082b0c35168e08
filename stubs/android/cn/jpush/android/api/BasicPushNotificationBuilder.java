package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's notification style: it only holds the fields the app sets.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
