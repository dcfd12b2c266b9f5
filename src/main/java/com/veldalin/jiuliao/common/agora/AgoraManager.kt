/*
 * Keeps one process-wide RTC engine, sense-time preprocessor and camera video manager, each built
 * lazily on first use. Building the camera manager also builds the preprocessor it wraps. Callers
 * run setupProfile to put the engine in broadcaster mode with either audio only or audio plus
 * custom-source video. They may attach capture logging through setCameraVideoManagerProfile, and
 * call stop to end every channel of the video module.
 */
package com.veldalin.jiuliao.common.agora

import com.veldalin.jiuliao.common.agora.handler.AgoraEventHandler
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.ULog
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.capture.video.camera.VideoCapture
import io.agora.capture.video.camera.VideoModule
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration

object AgoraManager {

    /**
     * Built together with the object and passed to the engine when it is created, so every engine
     * callback lands in this one handler.
     */
    val mHandler = AgoraEventHandler()

    /**
     * The first read, usually from setupProfile, creates the engine and sets the live channel
     * profile once; later reads reuse that engine.
     */
    val mRtcEngine: RtcEngine by lazy {
        ULog.i("AGORA 初始化 start")
        val engine = RtcEngine.create(
                CommonInit.instance.getApp(),
                "YOUR_AGORA_APP_ID", mHandler)
        //工作模式：直播
        engine.setChannelProfile(1)
        ULog.i("AGORA 初始化 end")
        engine
    }

    val mPreprocessorSenseTime: PreprocessorSenseTime by lazy {
        PreprocessorSenseTime(CommonInit.instance.getContext())
    }

    val mVideoManager: CameraVideoManager by lazy {
        CameraVideoManager.create(CommonInit.instance.getContext(), mPreprocessorSenseTime)
    }

    fun setCameraVideoManagerProfile() {
        mVideoManager.setCameraStateListener(object : VideoCapture.VideoCaptureStateListener {
            override fun onFirstCapturedFrame(width: Int, height: Int) {
                logger(this, "onFirstCapturedFrame: width = $width , height = $height")
            }

            override fun onCameraCaptureError(error: Int, message: String?) {
                logger(this, "onCameraCaptureError: error = $error , message = $message")
                // Any capture error stops capture on the shared manager, so the camera stays off
                // until capture is started again.
                mVideoManager.stopCapture()
            }

            override fun onCameraClosed() {
                logger(this, "onCameraClosed!")
            }

            override fun onSelectCameraFpsRange(supportedRanges: MutableList<VideoCapture.FrameRateRange>?, currentRange: VideoCapture.FrameRateRange?): VideoCapture.FrameRateRange? {
                return null
            }
        })
    }

    fun setupProfile(isVideo: Boolean) {
        //主播角色
        mRtcEngine.setClientRole(1)
        //默认音频属性与场景
        mRtcEngine.setAudioProfile(0, 0)
        // A value of 100 keeps the recorded signal at its original level.
        mRtcEngine.adjustRecordingSignalVolume(100)
        if (!isVideo) {
            mRtcEngine.enableAudio()
            //SDK关闭视频模块
            mRtcEngine.disableVideo()
        } else {
            // This call only forces the lazy camera manager and its preprocessor into existence
            // before the custom video source is set.
            mVideoManager.toString()
            //开启音频
            mRtcEngine.enableAudio()
            //SDK开启视频模块
            mRtcEngine.enableVideo()
            //是否设置成双流,可以不设置默认是单流
            mRtcEngine.enableDualStreamMode(false)
            //设置自定义视频源
            mRtcEngine.setVideoSource(RtcVideoConsumer())
            //设置视频分辨率等
            mRtcEngine.setVideoEncoderConfiguration(VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VideoDimensions(960, 480),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
        }
    }

    fun stop() {
        VideoModule.instance().stopAllChannels()
    }
}
