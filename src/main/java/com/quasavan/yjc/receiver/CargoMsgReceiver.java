/*
 * Receives JPush notification and tag/alias callbacks and logs each of them at error level under
 * the JPush tag. Opening a notification is the only event with a side effect beyond logging. It
 * launches MainActivity and passes the notification's extras string along under the key from
 * Constant's MSG value. Each override calls the base implementation first, so JPush's default
 * handling still runs.
 */
package com.quasavan.yjc.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quasavan.commonlib.util.LogUtil;
import com.quasavan.yjc.main.MainActivity;
import com.quasavan.yjc.util.Constant;

public class CargoMsgReceiver extends JPushMessageReceiver {
    private final String TAG = "JPush";

    /**
     * 当有消息到来时通知.
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);

        // Uses toString of the whole message, so a null notificationMessage would throw here.
        LogUtil.INSTANCE.error(TAG,"onNotifyMessageArrived()\n"+notificationMessage.toString());
    }

    /**
     * 用户点击通知后回调.
     *
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        // Only the extras are logged here, since they are the payload forwarded to MainActivity.
        LogUtil.INSTANCE.error(TAG,"onNotifyMessageOpened() \n"+notificationMessage.notificationExtras);

        Intent intent=new Intent(context, MainActivity.class);
        // MainActivity reads the push payload from this extra, so the key must match the one it
        // looks up.
        intent.putExtra(Constant.Companion.getMSG(),notificationMessage.notificationExtras);
        // Needed because the context is a receiver's, not an activity's, and startActivity from
        // outside an activity requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }

    /**
     * 通知被清除.
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);

        LogUtil.INSTANCE.error(TAG,"onNotifyMessageDismiss()");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);

        // Tag set/delete results are only logged; nothing reacts to success or failure.
        LogUtil.INSTANCE.error(TAG,"onTagOperatorResult "+jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);

        // The result of a tag-membership check is only logged.
        LogUtil.INSTANCE.error(TAG,"onCheckTagOperatorResult "+jPushMessage.toString());

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

        // Alias results are logged only, so a failed alias binding goes unnoticed apart from the
        // log.
        LogUtil.INSTANCE.error(TAG,"onAliasOperatorResult "+jPushMessage.toString());
    }
}
