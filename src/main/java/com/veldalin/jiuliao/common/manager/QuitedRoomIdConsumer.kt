/*
 * RxJava Consumer that removes each quit room id from RongCloudManager.roomIdList and logs it.
 */
package com.veldalin.jiuliao.common.manager

import io.reactivex.rxjava3.functions.Consumer

object QuitedRoomIdConsumer : Consumer<String> {
    override fun accept(t: String) {
        RongCloudManager.roomIdList.remove(t)
        RongCloudManager.logger.info("onQuited =$t")
    }
}
