/*
 * Saves a user id taken from the wake-up bindData JSON into SPUtils.
 */
package com.veldalin.jiuliao.common.helper

import com.veldalin.jiuliao.common.constant.ChannelCodeKey
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SPUtils

/**
 * 渠道唤起参数
 */
object ChannelCodeHelper {
    /**
     * 保存唤起时带的 H5 用户 id（bindData 里的 muid），进入主页后弹出该用户的名片
     */
    fun saveWakeParams(channelCode: String, bindData: String) {
        if (bindData.isEmpty()) return
        // Returns without writing when the map is null, the key is missing, or the value does not
        // parse as a Long, e.g. "12a", so any id saved earlier stays.
        val muid = JsonUtil.toJsonMap(bindData)?.get(ChannelCodeKey.MUID)?.toString()?.toLongOrNull() ?: return
        SPUtils.commitLong("h5MUid", muid)
    }
}
