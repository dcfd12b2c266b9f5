// Stand-in for the RongCloud IM client SDK (not served by any registry): one conversation as the
// in-process client lists it, built from the messages it holds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private long receivedTime;
    private MessageContent latestMessage;
    private boolean top;

    public Conversation() {
    }

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount,
                        long receivedTime, MessageContent latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.receivedTime = receivedTime;
        this.latestMessage = latestMessage;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** Time of the latest message. */
    public long getReceivedTime() {
        return receivedTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }
}
