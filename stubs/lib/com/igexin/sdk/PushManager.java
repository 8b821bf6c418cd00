// Local stand-in for the Getui push SDK (com.igexin.sdk): no push service here, so registration does nothing and there is no client id; notification questions go to Android.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean setAppListInterval(Context context, int hours) {
        return true;
    }

    public boolean setLocationInterval(Context context, long seconds) {
        return true;
    }

    public boolean setIpInterval(Context context, long seconds) {
        return true;
    }

    public boolean setImsiEnable(Context context, boolean enable) {
        return true;
    }

    public boolean setImeiEnable(Context context, boolean enable) {
        return true;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        logger.log("PushManager: local stand-in, no push service");
    }

    public void checkManifest(Context context) {
    }

    /** No push service, so no client id: null. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /** Online when the app may post notifications (the settings page's notification row reads this). */
    public boolean queryPushOnLine(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Without a client id nothing is bound. */
    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        return false;
    }

    /** Result code of a tag request: 0 would be success; -1 here, there is no client id to tag. */
    public int setTag(Context context, Tag[] tags, String sn) {
        return -1;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings. */
    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
