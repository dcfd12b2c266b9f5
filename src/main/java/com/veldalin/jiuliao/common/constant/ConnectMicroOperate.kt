package com.veldalin.jiuliao.common.constant

/**
 * 连麦操作类型
 */
object ConnectMicroOperate {



    /**
     * 对话中(This is merely a user status within a session, and there is no connect status corresponding to it)
     */
    private var Progress: String = "Progress"

    /**
     * 发起连麦
     */
    private var Create: String = "Create"

    /**
     * 拒绝连麦
     */
    private var Reject: String = "Reject"

    /**
     * 连麦超时
     */
    private var Timeout: String = "Timeout"

    /**
     * 接受连麦
     */
    private var Accept: String = "Accept"

    /**
     * 等待接听
     */
    private var Waiting: String = "Waiting"

    /**
     * 空闲(This is merely a user status within a session, and there is no connect status corresponding to it)
     */
    private var None: String = "None"

    /**
     * Fields are private vars with no setter in this object, so each getter returns its initial
     * string.
     */
    fun getProgress(): String {
        return Progress
    }

    fun getCreate(): String {
        return Create
    }

    fun getReject(): String {
        return Reject
    }

    fun getTimeout(): String {
        return Timeout
    }

    fun getAccept(): String {
        return Accept
    }

    fun getWaiting(): String {
        return Waiting
    }

    /**
     * Like Progress, None is only a user state within a session, with no connect status.
     */
    fun getNone(): String {
        return None
    }
}
