package com.veldalin.jiuliao.common.agora.handler

import io.agora.rtc.IRtcEngineEventHandler

/**
 * RTC 引擎的事件处理器，AgoraManager 创建引擎时传入
 */
class AgoraEventHandler : IRtcEngineEventHandler()
