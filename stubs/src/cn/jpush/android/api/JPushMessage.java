// Stand-in for the push SDK's JPushMessage (cn.jpush.android.api), written from CargoMsgReceiver.
package cn.jpush.android.api;

/** Result of an alias or tag operation. */
public class JPushMessage {
    public String alias;
    public int sequence;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
