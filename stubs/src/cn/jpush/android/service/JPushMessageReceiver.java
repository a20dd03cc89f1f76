// Stand-in for the push SDK's JPushMessageReceiver (cn.jpush.android.service), written from CargoMsgReceiver.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/** Dispatches the push service's broadcasts (JPushInterface.ACTION_RECEIVE_MESSAGE) to the callbacks. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these six events are dispatched and any other broadcast is dropped, so this stub
        // never delivers custom messages, registration IDs or connection changes, which the SDK's
        // receiver passes to further callbacks such as onMessage and onRegister.
        String event = intent.getStringExtra(JPushInterface.EXTRA_EVENT);
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) || event == null) return;
        switch (event) {
            case JPushInterface.EVENT_NOTIFICATION_ARRIVED: onNotifyMessageArrived(context, notification(intent)); break;
            case JPushInterface.EVENT_NOTIFICATION_OPENED: onNotifyMessageOpened(context, notification(intent)); break;
            case JPushInterface.EVENT_NOTIFICATION_DISMISSED: onNotifyMessageDismiss(context, notification(intent)); break;
            case JPushInterface.EVENT_TAG_RESULT: onTagOperatorResult(context, message(intent)); break;
            case JPushInterface.EVENT_CHECK_TAG_RESULT: onCheckTagOperatorResult(context, message(intent)); break;
            case JPushInterface.EVENT_ALIAS_RESULT: onAliasOperatorResult(context, message(intent)); break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        m.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        m.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        m.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        m.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
        return m;
    }

    private static JPushMessage message(Intent intent) {
        JPushMessage m = new JPushMessage();
        m.alias = intent.getStringExtra(JPushInterface.EXTRA_ALIAS);
        m.sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        m.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        return m;
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
