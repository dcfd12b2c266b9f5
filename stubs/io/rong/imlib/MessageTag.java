// Stand-in for the RongCloud IM client SDK (not served by any registry): the tag that names a
// message content class. value is the message's object name; flag tells the in-process client
// what to do with it: bit 1 = stored in the conversation, bit 2 = counted as unread (so 3 = both,
// 0 = delivered only).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    int flag();
}
