// Stand-in for the RongCloud IM client SDK (not served by any registry): the push side's names
// that a local notification carries.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE
    }
}
