package com.veldalin.jiuliao.common.agora

import io.agora.rtc.mediaio.IVideoSource

/**
 * 自定义视频源：把采集模块（CameraVideoManager）处理后的画面交给 RTC 引擎
 */
class RtcVideoConsumer : IVideoSource
