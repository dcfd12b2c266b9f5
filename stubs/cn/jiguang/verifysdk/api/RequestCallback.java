// Stand-in for the JVerification one-key login SDK (not served by any registry): the answer to
// init, a code and a message.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
