/*
 * Declares the callbacks a listener receives for voice and video call events, such as joining,
 * users arriving or leaving, errors, connection changes, quality, statistics and first frames.
 * Parameter types come from the Agora RTC engine's IRtcEngineEventHandler, so values are passed in
 * the engine's own form. Most methods have empty default bodies, so a listener overrides only the
 * events it needs.
 */
package com.veldalin.jiuliao.common.agora.handler

import io.agora.rtc.IRtcEngineEventHandler

/**
 * onUserJoined, onUserOffline, onError, onLeaveChannel and onConnectionLost have no default body,
 * so every implementation must handle these five, while the others may be left out.
 */
interface EventHandler {

    /**通话开始*/
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    /**用户上线*/
    fun onUserJoined(uid: Int, elapsed: Int)

    /**用户离线*/
    fun onUserOffline(uid: Int, reason: Int)

    /**token即将过期*/
    fun onTokenPrivilegeWillExpire(token: String) {}

    /**加入频道之后，token过期*/
    fun onRequestToken() {}

    /**错误时通知*/
    fun onError(err: Int)

    /**音频播放设备切换时通知*/
    fun onAudioRouteChanged(routing: Int) {}

    /**离开房间时通知*/
    fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats)

    /**掉线时通知*/
    fun onConnectionLost()

    /**音量大小变更时回调*/
    fun onAudioVolumeIndication(audioVolumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>, volume: Int) {}

    /**连接状态改变时回调*/
    fun onConnectionStateChanged(state: Int, reason: Int) {}

    /**通话统计回调*/
    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {}

    /**用于本地网络检测的上下行质量*/
    fun onLastmileQuality(quality: Int) {}

    /**加入频道前本地网络质量检测结果*/
    fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult) {}

    /**通话中每个用户的网络质量通知*/
    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {}

    /**本地视频质量统计*/
    fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats) {}

    /**远端用户通话中音频统计*/
    fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats) {}

    /**远端用户通话中视频统计*/
    fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats) {}

    /**第一个本地视频帧的发送*/
    fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {}

    /**接收到第一个远端视频帧*/
    fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {}

    /**接收到第一个远端视频帧并成功解码*/
    fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}

    /**远端用户音频状态改变时回调*/
    fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    /**混音状态改变时回调*/
    fun onAudioMixingStateChanged(state: Int, reason: Int) {}
}
