package com.veldalin.jiuliao.common.constant

/**
 * H5行为
 */
object H5Action {

    ///H5行为监听，用于H5视频进度与app同步
    const val ON_VIDEO_PLAY_BACK = "_onVideoPlaybackTime_"

}
