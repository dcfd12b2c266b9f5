package com.veldalin.jiuliao.common.widgets

import com.veldalin.jiuliao.common.utils.ULog

import io.reactivex.rxjava3.functions.Consumer

import java.lang.ref.WeakReference

/**
 * 通过弱引用WeakReference持有WebView，登录状态改变时刷新页面（首次除外）。
 */
class StaticConsumer(webView: BaseWebView):Consumer<Any>{
    private var mWebViewRef:WeakReference<BaseWebView>?=null

    init {
        mWebViewRef = WeakReference(webView)
    }


    fun accept(t: Boolean) {
        ULog.i("当前的登录状态改变了："+t)
        // Does nothing once the WebView has been garbage collected.
        mWebViewRef?.get()?.run {
            if (this.isFirst()){

            }else{
                this.reload()
            }
            // Cleared on every call, so later calls reload.
            this.setFirst(false)
        }

    }

    override fun accept(t: Any) {
        // Any non-Boolean value throws ClassCastException here.
        accept(t as Boolean)
    }
}
