/*
 * Wraps a WebView with JavaScript and DOM storage turned on, and routes page activity to two
 * optional listeners that are set after construction. Navigation, page-finished and title events
 * go to WebViewListener. A file-chooser request is held as one pending callback until the host
 * answers it through uploadCallback or clear. Calls from page script arrive through the bridge
 * object and reach the listener on the UI thread. The first flag is only stored and read here, for
 * the host to use.
 */
package com.veldalin.jiuliao.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veldalin.jiuliao.common.utils.JsonUtil

/**
 * 应用内的网页：
 * - 网页通过 window.android.perFormAppAction(json) 发来应用事件（json 为 ActionBean），通过 window.android.getRoomId() 取房间 ID；
 * - http/https 之外的链接交给 WebViewListener.onUrlAction；
 * - 网页选文件时交给 WebViewFileListener，选好后 uploadCallback 交回文件，取消时 clear。
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Both listeners may be null, and events are dropped until one is set.
     */
    private var mWebViewListener: WebViewListener? = null
    private var mWebViewFileListener: WebViewFileListener? = null
    /**
     * Holds at most one unanswered file-chooser callback. It is nulled once answered, so the page
     * gets a single reply.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * 还没有因登录状态变化刷新过
     */
    private var first = true

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The name "android" is the global object that page script calls, so it must match
        // window.android.
        addJavascriptInterface(JsBridge(), "android")
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning false lets the WebView load web links itself. Any other scheme is
                // handed to the listener and not loaded.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                mWebViewListener?.onUrlAction(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                mWebViewListener?.onLoadComplete()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                mWebViewListener?.titleChange(title ?: "")
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Without a file listener this returns false, leaving the request to the default
                // handling and keeping no callback.
                val fileListener = mWebViewFileListener ?: return false
                // Answers any earlier unanswered request with null before the new callback is
                // stored.
                clear()
                mFilePathCallback = filePathCallback
                // Only the first accepted type is passed on, or an empty string when the page
                // gives none.
                fileListener.openAndCheckFile(fileChooserParams.acceptTypes.firstOrNull() ?: "")
                return true
            }
        }
    }

    fun setWebViewListener(listener: WebViewListener?) {
        mWebViewListener = listener
    }

    fun setWebViewFileListener(listener: WebViewFileListener?) {
        mWebViewFileListener = listener
    }

    /**
     * 把选好的文件交给网页
     */
    fun uploadCallback(uri: Uri) {
        mFilePathCallback?.onReceiveValue(arrayOf(uri))
        mFilePathCallback = null
    }

    /**
     * 没有选文件：告诉网页选择已取消
     */
    fun clear() {
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
    }

    fun isFirst(): Boolean = first

    fun setFirst(first: Boolean) {
        this.first = first
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun perFormAppAction(json: String?) {
            val actionBean = JsonUtil.deserializeAsObjectOrNull(json, ActionBean::class.java) ?: return
            // Bridge methods run off the UI thread, so the listener call is posted to it. JSON
            // that yields no ActionBean is dropped.
            post { mWebViewListener?.perFormAppAction(actionBean) }
        }

        @JavascriptInterface
        fun getRoomId(): String = mWebViewListener?.getRoomId() ?: ""
    }
}
