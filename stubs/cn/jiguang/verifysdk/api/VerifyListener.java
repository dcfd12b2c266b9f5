// Stand-in for the JVerification one-key login SDK (not served by any registry): the answer to
// loginAuth, a code (6000 with the login token as content), the content and the carrier.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
