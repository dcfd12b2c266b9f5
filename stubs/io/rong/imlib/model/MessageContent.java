// Stand-in for the RongCloud IM client SDK (not served by any registry): the base of every
// message content. A custom content carries @MessageTag, encodes itself to bytes and has a
// (byte[]) constructor that reads them back; the in-process client uses both when it delivers
// an incoming message of a registered type.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
