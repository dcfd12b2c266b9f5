/*
 * Callbacks a web view host implements for app actions, url events, title changes and load
 * completion, and to supply a room ID.
 */
package com.veldalin.jiuliao.common.widgets

interface WebViewListener {
    /**
     * 处理应用事件
     */
    fun perFormAppAction(actionBean: ActionBean)

    /**
     * 取得房间ID
     */
    fun getRoomId(): String

    /**
     * 处理网页发起的url事件
     */
    fun onUrlAction(url: String)

    /**
     * 当网页标题变化时
     */
    fun titleChange(title: String)

    /**
     * 在完成加载后回调
     */
    fun onLoadComplete()
}
