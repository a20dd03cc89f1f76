// Stand-in for the push SDK's JPushInterface (cn.jpush.android.api), written from MainActivity ("jpushtag").
// The push service is outside the app; this plain stand-in answers setAlias itself with an alias-result broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    /** Action of every broadcast the push service sends to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** String extra naming the event: one of the EVENT_ values. */
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String EVENT_TAG_RESULT = "tag_result";
    public static final String EVENT_CHECK_TAG_RESULT = "check_tag_result";
    public static final String EVENT_ALIAS_RESULT = "alias_result";
    /** NotificationMessage fields (msgId, notificationId as int, title, content, extras). */
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT = "cn.jpush.android.CONTENT";
    public static final String EXTRA_EXTRAS = "cn.jpush.android.EXTRAS";
    /** JPushMessage fields (alias, sequence and errorCode as int). */
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    /** Sets the alias; the result arrives as an alias-result broadcast to the app's own package. */
    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, EVENT_ALIAS_RESULT)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }
}
