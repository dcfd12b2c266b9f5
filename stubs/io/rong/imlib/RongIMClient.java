// Stand-in for the RongCloud IM client SDK (not served by any registry). No IM server can be had,
// so this client keeps the work in-process: it checks connect tokens against the ones the
// backend stand-in registered, keeps each user's messages in memory, sends into them (giving
// ids, times and statuses), reads history, conversations and unread counts, recalls, inserts,
// joins and quits chat rooms, and reports status, results and incoming messages to the
// registered listeners and callbacks on the main thread. As the IM server carries it, a private
// message that goes out is also kept, received and unread, in its addressee's store (in the
// conversation with the sender), reaching the receive listener only if the addressee is connected here.
//
// Server side, for the backend stand-in or a test:
//   registerToken(token, userId)     - a token that connect() accepts for that user;
//   deliverIncomingMessage(message)  - the stand-in's delivery entry: a message from another user;
//   deliverIncomingMessage(userId, message) - the same for the named user: kept in their store
//                                    (there when they sign in), handed on only while they are connected;
//   getCurrentUserId()               - the user connected here, for whom deliverIncomingMessage(message) is.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(1, "the client is not connected"),
        NOT_IN_CHATROOM(2, "the chat room is not joined"),
        MESSAGE_NOT_FOUND(3, "no such message");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_NOT_INITIALIZED(1),
        RC_CONN_TOKEN_INCORRECT(2);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED("connected"),
            UNCONNECTED("disconnected"),
            SIGN_OUT("signed out"),
            TOKEN_INCORRECT("token incorrect"),
            NETWORK_UNAVAILABLE("network unavailable"),
            TIMEOUT("timed out"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("signed in on another client");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Set<Class<?>> BUILT_IN = new HashSet<>(Arrays.<Class<?>>asList(
            TextMessage.class, ImageMessage.class, HQVoiceMessage.class));
    private static Handler mainHandler;

    // One user's local store: messages in the order stored, and conversations removed from the list.
    private static final class Store {
        final List<Message> messages = new ArrayList<>();
        final Set<String> removed = new HashSet<>();
        final Set<String> top = new HashSet<>();
    }

    private String appKey;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Store> stores = new HashMap<>();
    private final Set<String> joinedRooms = new HashSet<>();
    private String userId = "";
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private int lastMessageId;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private OnRecallMessageListener recallListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        synchronized (INSTANCE) {
            INSTANCE.appKey = appKey;
        }
    }

    /** Lets incoming messages with this content type be read back through its (byte[]) constructor. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (INSTANCE) {
            INSTANCE.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.statusListener = listener;
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.receiveListener = listener;
        }
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.recallListener = listener;
        }
    }

    /** Server side: the backend stand-in issues token for userId. */
    public static void registerToken(String token, String userId) {
        synchronized (INSTANCE) {
            INSTANCE.tokens.put(token, userId);
        }
    }

    public static void connect(String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    /**
     * The stand-in's delivery entry: a message from another user reaches this client, as the IM
     * server would push it. Give it Message.obtain(targetId, type, content) with senderUserId set
     * (targetId is the sender's id for PRIVATE, else the group or room id); sentTime and uId are
     * filled when unset. It is stored for the last connected user (unread, if its content counts)
     * and, while connected (and, for a chat room, joined), handed to the receive listener. A
     * RecallNotificationMessage content instead recalls the stored message with the same uId and
     * tells the recall listener. A custom content type must be registered; it travels as its
     * encode() bytes.
     */
    public static void deliverIncomingMessage(Message message) {
        INSTANCE.receive(null, message);
    }

    /**
     * As deliverIncomingMessage(message), for the named user: kept in that user's store, so it is
     * there when they sign in, and handed to the receive listener only while that user is connected here.
     */
    public static void deliverIncomingMessage(String userId, Message message) {
        INSTANCE.receive(userId, message);
    }

    /** The user whose token connected this client ("" before a connect). */
    public synchronized String getCurrentUserId() {
        return userId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    /**
     * A private message that goes out is also kept for its addressee, as the server carries it.
     * pushContent and pushData go to the peer's offline notification, which this client has no peer for.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error;
        Message out = null;
        synchronized (this) {
            boolean chatRoom = message.getConversationType() == ConversationType.CHATROOM;
            error = status != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.NOT_CONNECTED
                    : chatRoom && !joinedRooms.contains(message.getTargetId()) ? ErrorCode.NOT_IN_CHATROOM : null;
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(userId);
            message.setSentTime(System.currentTimeMillis());
            message.setUId(UUID.randomUUID().toString());
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            keep(message);
            message.setSentStatus(Message.SentStatus.SENDING);
            if (error == null && message.getConversationType() == ConversationType.PRIVATE) {
                out = Message.obtain(userId, ConversationType.PRIVATE, message.getContent());
                out.setSenderUserId(userId);
                out.setExtra(message.getExtra());
                out.setSentTime(message.getSentTime());
                out.setUId(message.getUId());
            }
        }
        if (out != null) {
            receive(message.getTargetId(), out);
        }
        onMain(() -> {
            callback.onAttached(message);
            if (error == null) {
                message.setSentStatus(Message.SentStatus.SENT);
                callback.onSuccess(message);
            } else {
                message.setSentStatus(Message.SentStatus.FAILED);
                callback.onError(message, error);
            }
        });
    }

    /** Local history, newest first, older than oldestMessageId (from the newest when it is 0 or less). */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            List<Message> messages = store().messages;
            for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
                Message m = messages.get(i);
                if (inConversation(m, type, targetId) && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    page.add(copy(m));
                }
            }
        }
        onMain(() -> callback.onSuccess(page));
    }

    /** A chat room's history as the server keeps it (messages that went out), from recordTime on in the given order. */
    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, TimestampOrder order,
                                           IRongCallback.IChatRoomHistoryMessageCallback callback) {
        final List<Message> page = new ArrayList<>();
        final boolean connected;
        synchronized (this) {
            connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            boolean desc = order == TimestampOrder.RC_TIMESTAMP_DESC;
            for (Message m : store().messages) {
                if (inConversation(m, ConversationType.CHATROOM, targetId) && m.getSentStatus() == Message.SentStatus.SENT
                        && (desc ? m.getSentTime() < recordTime : m.getSentTime() > recordTime)) {
                    page.add(copy(m));
                }
            }
            Collections.sort(page, (a, b) -> desc ? Long.compare(b.getSentTime(), a.getSentTime())
                    : Long.compare(a.getSentTime(), b.getSentTime()));
            if (page.size() > count) {
                page.subList(count, page.size()).clear();
            }
        }
        onMain(() -> {
            if (!connected) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            } else {
                callback.onSuccess(page, page.isEmpty() ? 0 : page.get(page.size() - 1).getSentTime());
            }
        });
    }

    /** Gives null when no message has that id. */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        final Message found;
        synchronized (this) {
            Message m = find(messageId);
            found = m == null ? null : copy(m);
        }
        onMain(() -> callback.onSuccess(found));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int id : messageIds) {
                Message m = find(id);
                if (m != null) {
                    store().messages.remove(m);
                }
            }
        }
        succeed(callback, true);
    }

    public void insertOutgoingMessage(ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(sentStatus);
        m.setSentTime(sentTime);
        m.setUId(UUID.randomUUID().toString());
        synchronized (this) {
            m.setSenderUserId(userId);
            keep(m);
        }
        succeed(callback, copy(m));
    }

    public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setReceivedStatus(receivedStatus);
        m.setSentStatus(Message.SentStatus.SENT);
        m.setSentTime(sentTime);
        m.setReceivedTime(System.currentTimeMillis());
        m.setUId(UUID.randomUUID().toString());
        synchronized (this) {
            keep(m);
        }
        succeed(callback, copy(m));
    }

    /** Gives false when no message has that id. */
    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Message m = find(messageId);
            found = m != null;
            if (found) {
                m.setExtra(extra);
            }
        }
        succeed(callback, found);
    }

    /** Gives false when no message has that id. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
                                         ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Message m = find(messageId);
            found = m != null;
            if (found) {
                m.setReceivedStatus(receivedStatus);
            }
        }
        succeed(callback, found);
    }

    /** Conversations of the given types (all but chat rooms when none given), latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list;
        synchronized (this) {
            list = conversations(types);
        }
        onMain(() -> callback.onSuccess(list));
    }

    /** Unread messages in the conversations of the given types (all but chat rooms when none given). */
    public void getUnreadCount(ResultCallback<Integer> callback, ConversationType... types) {
        int count = 0;
        synchronized (this) {
            for (Conversation c : conversations(types)) {
                count += c.getUnreadMessageCount();
            }
        }
        succeed(callback, count);
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            for (Conversation c : conversations(type)) {
                if (c.getTargetId().equals(targetId)) {
                    count = c.getUnreadMessageCount();
                }
            }
        }
        succeed(callback, count);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message m : store().messages) {
                if (inConversation(m, type, targetId) && m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    int flag = m.getReceivedStatus() == null ? 0 : m.getReceivedStatus().getFlag();
                    m.setReceivedStatus(new Message.ReceivedStatus(flag | 1));
                }
            }
        }
        succeed(callback, true);
    }

    /** Marks the conversation as put on top of the list (Conversation.isTop), or takes the mark off. */
    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (isTop) {
                store().top.add(key(type, targetId));
            } else {
                store().top.remove(key(type, targetId));
            }
        }
        succeed(callback, true);
    }

    /** Conversations whose notifications are blocked: no call here blocks one, so the list is empty. */
    public void getBlockedConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        succeed(callback, (List<Conversation>) new ArrayList<Conversation>());
    }

    /** Takes the conversation off the list, keeping its messages, until a new one comes into it. */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().removed.add(key(type, targetId));
        }
        succeed(callback, true);
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Iterator<Message> it = store().messages.iterator();
            while (it.hasNext()) {
                if (inConversation(it.next(), type, targetId)) {
                    it.remove();
                }
            }
        }
        succeed(callback, true);
    }

    /** Replaces the stored message's content with a RecallNotificationMessage. */
    public void recallMessage(Message message, ResultCallback<RecallNotificationMessage> callback) {
        final RecallNotificationMessage notification = new RecallNotificationMessage();
        final ErrorCode error;
        synchronized (this) {
            Message m = find(message.getMessageId());
            error = status != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.NOT_CONNECTED
                    : m == null ? ErrorCode.MESSAGE_NOT_FOUND : null;
            if (error == null) {
                m.setContent(notification);
            }
        }
        onMain(() -> {
            if (error == null) {
                callback.onSuccess(notification);
            } else {
                callback.onError(error);
            }
        });
    }

    public void joinChatRoom(String chatRoomId, OperationCallback callback) {
        final boolean connected;
        synchronized (this) {
            connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            if (connected) {
                joinedRooms.add(chatRoomId);
            }
        }
        onMain(() -> {
            if (connected) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
        });
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        synchronized (this) {
            joinedRooms.remove(chatRoomId);
        }
        onMain(callback::onSuccess);
    }

    private void doConnect(String token, final ConnectCallback callback) {
        final String user;
        final boolean initialized;
        synchronized (this) {
            initialized = appKey != null;
            user = initialized ? tokens.get(token) : null;
            if (user != null) {
                userId = user;
                joinedRooms.clear();
            }
        }
        if (!initialized) {
            onMain(() -> callback.onError(ConnectionErrorCode.RC_CONN_NOT_INITIALIZED));
        } else if (user == null) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            onMain(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
        } else {
            onMain(() -> callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
            changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            onMain(() -> callback.onSuccess(user));
        }
    }

    private void changeStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        final ConnectionStatusListener listener;
        synchronized (this) {
            status = newStatus;
            if (newStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                joinedRooms.clear();
            }
            listener = statusListener;
        }
        if (listener != null) {
            onMain(() -> listener.onChanged(newStatus));
        }
    }

    /** Stores incoming for toUser (the last connected user when null), handing it on if that user is connected. */
    private void receive(String toUser, Message incoming) {
        MessageContent content = incoming.getContent();
        if (content instanceof RecallNotificationMessage) {
            recalled(incoming.getUId(), (RecallNotificationMessage) content);
            return;
        }
        if (!BUILT_IN.contains(content.getClass())) {
            Class<? extends MessageContent> type;
            synchronized (this) {
                type = messageTypes.get(incoming.getObjectName());
            }
            if (type == null) {
                Log.w("RongIMClient", "dropped a message of unregistered type " + incoming.getObjectName());
                return;
            }
            try {
                content = type.getConstructor(byte[].class).newInstance((Object) content.encode());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Message m = Message.obtain(incoming.getTargetId(), incoming.getConversationType(), content);
        m.setSenderUserId(incoming.getSenderUserId());
        m.setExtra(incoming.getExtra());
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        m.setSentStatus(Message.SentStatus.SENT);
        m.setReceivedTime(System.currentTimeMillis());
        m.setSentTime(incoming.getSentTime() == 0 ? m.getReceivedTime() : incoming.getSentTime());
        m.setUId(incoming.getUId() == null ? UUID.randomUUID().toString() : incoming.getUId());
        final OnReceiveMessageListener listener;
        final Message out;
        synchronized (this) {
            String to = toUser == null ? userId : toUser;
            keep(m, store(to));
            boolean reached = status == ConnectionStatusListener.ConnectionStatus.CONNECTED && to.equals(userId)
                    && (m.getConversationType() != ConversationType.CHATROOM || joinedRooms.contains(m.getTargetId()));
            listener = reached ? receiveListener : null;
            out = copy(m);
        }
        if (listener != null) {
            onMain(() -> listener.onReceived(out, 0));
        }
    }

    private void recalled(String uId, final RecallNotificationMessage notification) {
        Message out = null;
        final OnRecallMessageListener listener;
        synchronized (this) {
            for (Message m : store().messages) {
                if (m.getUId().equals(uId)) {
                    m.setContent(notification);
                    out = copy(m);
                }
            }
            listener = status == ConnectionStatusListener.ConnectionStatus.CONNECTED ? recallListener : null;
        }
        final Message recalled = out;
        if (recalled != null && listener != null) {
            onMain(() -> listener.onMessageRecalled(recalled, notification));
        }
    }

    /** Stores a message whose content is to be stored (tag flag bit 1), giving it the next id. */
    private void keep(Message m) {
        keep(m, store());
    }

    private void keep(Message m, Store store) {
        if ((flag(m) & 1) == 0) {
            return;
        }
        m.setMessageId(++lastMessageId);
        store.messages.add(copy(m));
        store.removed.remove(key(m.getConversationType(), m.getTargetId()));
    }

    private List<Conversation> conversations(ConversationType... types) {
        List<ConversationType> wanted = types.length == 0
                ? Arrays.asList(ConversationType.PRIVATE, ConversationType.GROUP) : Arrays.asList(types);
        Store store = store();
        Map<String, Message> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Message m : store.messages) {
            String key = key(m.getConversationType(), m.getTargetId());
            if (!wanted.contains(m.getConversationType()) || store.removed.contains(key)) {
                continue;
            }
            latest.put(key, m);
            boolean isUnread = m.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag(m) & 2) != 0
                    && (m.getReceivedStatus() == null || (m.getReceivedStatus().getFlag() & 1) == 0);
            unread.put(key, (unread.containsKey(key) ? unread.get(key) : 0) + (isUnread ? 1 : 0));
        }
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Message> e : latest.entrySet()) {
            Message m = e.getValue();
            Conversation c = new Conversation(m.getConversationType(), m.getTargetId(), unread.get(e.getKey()),
                    m.getSentTime(), m.getContent());
            c.setTop(store.top.contains(e.getKey()));
            list.add(c);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getReceivedTime(), a.getReceivedTime()));
        return list;
    }

    private Store store() {
        return store(userId);
    }

    private Store store(String user) {
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    private Message find(int messageId) {
        for (Message m : store().messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    private static int flag(Message m) {
        MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    private static boolean inConversation(Message m, ConversationType type, String targetId) {
        return m.getConversationType() == type && m.getTargetId().equals(targetId);
    }

    private static String key(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static Message copy(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setMessageId(m.getMessageId());
        c.setSenderUserId(m.getSenderUserId());
        c.setMessageDirection(m.getMessageDirection());
        c.setReceivedStatus(m.getReceivedStatus());
        c.setSentStatus(m.getSentStatus());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setUId(m.getUId());
        c.setExtra(m.getExtra());
        return c;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            onMain(() -> callback.onSuccess(result));
        }
    }

    /** Runs r on the main thread: at once when already there, else posted to it. */
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (RongIMClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
