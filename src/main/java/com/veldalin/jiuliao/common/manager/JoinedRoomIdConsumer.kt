/*
 * RxJava Consumer that adds each joined room id to RongCloudManager.roomIdList and logs it.
 */
package com.veldalin.jiuliao.common.manager

import io.reactivex.rxjava3.functions.Consumer

object JoinedRoomIdConsumer : Consumer<String> {
    override fun accept(t: String) {
        RongCloudManager.roomIdList.add(t)
        RongCloudManager.logger.info("onJoined =$t")
    }
}
