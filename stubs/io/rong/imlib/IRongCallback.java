// Stand-in for the RongCloud IM client SDK (not served by any registry): the callbacks of
// sending a message and of reading a chat room's history from the in-process client.
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.List;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored and has its id, before the send is done. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface IChatRoomHistoryMessageCallback {
        /** syncTime is the sent time of the last message in the page (0 for an empty page). */
        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
