/*
 * On subscription, calls VibratorUtil.vibrate with 200 for the given message and never emits to
 * the emitter. It returns early without vibrating in these cases: Msg_Vibrate is off in
 * preferences (it defaults to on), the sender or target id is null, the target is in
 * GlobalDataPool.blockList, or the current user sent the message.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.device.VibratorUtil

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.rong.imlib.model.Message

class VibrateSubscriber(private val message: Message) : ObservableOnSubscribe<Void> {
    override fun subscribe(emitter: ObservableEmitter<Void>) {
        if (!SPUtils.getBoolean("Msg_Vibrate", true)) {
            return
        }
        val senderUserId = message.senderUserId ?: return
        val targetId = message.targetId ?: return
        if (GlobalDataPool.blockList.contains(targetId)) {
            return
        }
        //自己发送的消息不振动
        if (senderUserId == SessionUtils.getUserId().toString()) {
            return
        }
        VibratorUtil.vibrate(200, CommonInit.instance.context)
    }

}
