// Stand-in for the JVerification one-key login SDK (not served by any registry): the answer to
// preLogin, a code (7000 when the number was fetched) and a message.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
