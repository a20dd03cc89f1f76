// Stand-in for the push SDK's NotificationMessage (cn.jpush.android.api), written from CargoMsgReceiver.
package cn.jpush.android.api;

/** A notification the push service showed; notificationExtras is the sender's extra JSON. */
public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
