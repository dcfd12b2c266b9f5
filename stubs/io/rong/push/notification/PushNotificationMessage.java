// Stand-in for the RongCloud IM client SDK (not served by any registry): what a message
// notification shows and carries; RongNotificationInterface posts it.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    public String pushId;
    public RongPushClient.ConversationType conversationType;
    public String targetId;
    public String targetUserName;
    public String senderId;
    public String senderName;
    public String objectName;
    public String pushTitle;
    public String pushContent;
    /** Handed to the opened app as the "pushData" extra. */
    public String pushData;
    public long receivedTime;
    public String toId;
}
