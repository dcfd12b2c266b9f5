/*
 * Serializable record for one live room; playinfo starts null, so callers must check it before
 * use.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class LiveBean : Serializable {
    var playinfo: PlayInfo? = null//播放信息
    var programId: Long = 0 //直播间id
    var programPoster: String = ""//直播封面图
    var isAppShow: Boolean = false
    var anchorPicId: String = ""
}
