package com.veldalin.jiuliao.common.bean.beans

/**
 * 声网远端视频
 * @param uid 远端用户的 uid
 */
data class AgoraVideoInfo(var uid: Int = 0)
