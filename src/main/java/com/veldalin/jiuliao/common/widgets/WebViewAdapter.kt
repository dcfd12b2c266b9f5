/*
 * Implements every WebViewListener callback with an empty body or a default return, so subclasses
 * override only the callbacks they need.
 */
package com.veldalin.jiuliao.common.widgets

open class WebViewAdapter : WebViewListener {

    override fun onUrlAction(url: String) {
    }

    override fun perFormAppAction(actionBean: ActionBean) {
    }

    override fun getRoomId(): String {
        return ""
    }

    override fun titleChange(title: String) {
    }

    override fun onLoadComplete() {

    }

}
