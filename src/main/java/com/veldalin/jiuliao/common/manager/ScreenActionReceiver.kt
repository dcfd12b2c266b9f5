/*
 * BroadcastReceiver that registers itself on the given context during construction for SCREEN_OFF,
 * SCREEN_ON and USER_PRESENT, and hands each action string to the listener.
 */
package com.veldalin.jiuliao.common.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ScreenActionReceiver(
    val mContext: Context,
    private var mListener: ScreenActionListener? = null
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A null listener or a null action is ignored.
        mListener?.let {
            intent.action?.let { action ->
                it.onScreenAction(action)
            }
        }
    }

    /**
     * Registration happens during construction, so each instance needs a matching
     * unRegisterScreenActionReceiver on the same context.
     */
    init {
        registerScreenActionReceiver(mContext)
    }

    private fun registerScreenActionReceiver(mContext: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        mContext.registerReceiver(this, filter)
    }

    fun unRegisterScreenActionReceiver(mContext: Context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered,
        // for example on a second call.
        mContext.unregisterReceiver(this)
    }
}
