// Stand-in for the JVerification one-key login SDK (not served by any registry). Init succeeds
// (8000), but one-key login is not available on this machine (no carrier network to take the
// number from): checkVerifyEnable answers false, preLogin answers a failure code other than 7000
// and loginAuth one other than 6000 (token) and 6002 (cancelled), so the app falls back to its SMS
// code login. No auth page is ever shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final int CODE_INIT_SUCCESS = 8000;
    private static final int CODE_PRE_LOGIN_FAILED = 7001;
    private static final int CODE_LOGIN_FAILED = 6001;

    private static boolean initSuccess;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initSuccess = true;
        callback.onResult(CODE_INIT_SUCCESS, "init success");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_PRE_LOGIN_FAILED, "one-key login not available");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_LOGIN_FAILED, "one-key login not available", null);
    }

    public static void dismissLoginAuthActivity() {
    }
}
