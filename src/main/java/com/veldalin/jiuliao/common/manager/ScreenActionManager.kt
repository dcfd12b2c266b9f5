/*
 * Keeps at most one ScreenActionReceiver per Context hash code. register creates a receiver, which
 * registers itself, only when that key is empty. unRegister removes the receiver and unregisters
 * it.
 */
package com.veldalin.jiuliao.common.manager

import android.content.Context

import com.veldalin.jiuliao.common.suger.logger

/**
 * 锁屏监听 串联所有锁屏任务
 */
object ScreenActionManager {

    private val receivers: HashMap<Int, ScreenActionReceiver> = hashMapOf()


    /**
     * 需要注意hashcode冲突的问题
     */
    fun register(context: Context, listener: ScreenActionListener) {
        logger("register ${context.hashCode()}")

        // A repeated register keeps the first listener and ignores the new one. Two different
        // contexts with equal hash codes share one slot.
        if (null == receivers[context.hashCode()]) {
            val receiver = ScreenActionReceiver(context, listener)
            receivers[context.hashCode()] = receiver
        } else {
            logger("register ${context.hashCode()} 不要重复添加")
        }
    }

    fun unRegister(context: Context) {
        logger("unRegister ${context.hashCode()}")
        // If the key is unknown, nothing is unregistered.
        receivers.remove(context.hashCode())?.unRegisterScreenActionReceiver(context)
    }
}
