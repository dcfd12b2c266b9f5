// Stand-in for the JVerification one-key login SDK (not served by any registry): events of the
// auth page. The stand-in shows no auth page, so none are sent.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
