package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

//房主禁播和关闭播放器
class BannedAndClosePlayer(var programId: Long? = null) : Serializable
