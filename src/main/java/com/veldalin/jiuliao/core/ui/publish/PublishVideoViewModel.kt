/*
 * Submits a video-chat authorization application: it loads the current application info, uploads a
 * new picture and/or video to OSS, then posts the form. publishVideo checks the network and
 * uploads the picture first if one is given. The picture's upload callback then starts the video
 * upload or calls apply, and the video's callback calls apply. The uploaded remote paths live in
 * private fields shared with apply, which falls back to the values in info. apply does nothing
 * until requestInfo has filled info.
 */
package com.veldalin.jiuliao.core.ui.publish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.VideoApplyInfo
import com.veldalin.jiuliao.common.bean.forms.ApplyAuthForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.manager.aliyunoss.PublishManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class PublishVideoViewModel : BaseViewModel() {

    /**
     * Latest application info from the server; apply reads it for any value not uploaded in this
     * session.
     */
    val info by lazy { MutableLiveData<VideoApplyInfo>() }

    /**
     * Set to true after a successful application, or to the converted error if it fails.
     */
    val applyResult by lazy { MutableLiveData<ReactiveData<Boolean>>() }

    val service by lazy { Requests.create(UserService::class.java) }


    /**
     * Errors of type ResponseError show no toast here; any other failure shows a network-error
     * toast.
     */
    fun requestInfo() {
        viewModelScope.launch {
            request({
                val root = service.authVideoInfo()
                info.value = root.dataConvert()
            }, { e ->
                if (e !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })
        }

    }

    /**
     * An empty value means nothing of that kind was uploaded. These fields are only ever assigned,
     * never cleared, so a later apply reuses earlier uploads.
     */
    private var remotePic: String = ""
    private var remoteVideoCover: String = ""
    private var remoteVideoUrl: String = ""

    fun publishVideo(video: String?, picture: String?) {
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(CommonInit.getInstance().getApp().resources.getString(R.string.upload_no_network))
            return
        }

        // With neither picture nor video, nothing is uploaded and apply is never called.
        if (picture == null) {
            if (video != null) {
                uploadVideo(video)
            } else {
                logger("如果都没 后续不用做操作了")
            }

        } else {
            uploadPic(picture, object : OssUpLoadManager.FileUploadCallback {
                override fun onProgress(currentSize: Long, totalSize: Long) {
                    logger("上传进度：$currentSize/$totalSize")
                }

                override fun onResult(code: Int, imgPath: String?) {
                    // Success needs code 1 and a non-null path. With a picture but no video, apply
                    // runs at once with the new picture and the stored video fields.
                    if (code == 1 && imgPath != null) {
                        logger("图片上传oss成功结果的：$imgPath")
                        remotePic = imgPath
                        if (video != null) {
                            uploadVideo(video)
                        } else {
                            apply()
                        }
                    } else {
                        ToastUtils.show("上传失败，请稍后重试")
                    }
                }
            })
        }

    }

    private fun uploadPic(media: String, callback: OssUpLoadManager.FileUploadCallback) {
        //保存到oss
        OssUpLoadManager.uploadFile(media, "user/voice", callback)
    }

    fun apply() {
        val info = this.info.value
        // If info has not loaded yet, nothing is sent and applyResult stays unchanged.
        if (info != null) {
            // For example, with remotePic still empty, the server's existing info.pic is sent
            // again.
            val pic = if (remotePic.isNotEmpty()) remotePic else info.pic
            val videoCover = if (remoteVideoCover.isNotEmpty()) remoteVideoCover else info.videoCover
            val videoUrl = if (remoteVideoUrl.isNotEmpty()) remoteVideoUrl else info.videoUrl
            val applyForm = ApplyAuthForm("VideoChat", pic, videoCover, videoUrl)
            viewModelScope.launch {
                request({
                    val root = service.authApply(applyForm)
                    root.dataConvert()
                    // Refreshes info before reporting success. Because this call launches
                    // separately, the refresh may finish after applyResult is set.
                    requestInfo()
                    applyResult.value = true.convertRtData()
                }, { e ->
                    applyResult.value = e.convertError()
                })
            }
        }
    }

    private fun uploadVideo(media: String) {
        val callback: OssUpLoadManager.VideoUploadCallback = object : OssUpLoadManager.VideoUploadCallback {
            override fun onProgress(currentSize: Long, totalSize: Long) {
                PublishManager.total
            }

            // On success both the video URL and its cover path are stored before apply, so the
            // form carries a matching pair.
            override fun onResult(code: Int, videoPath: String, imgPath: String, width: Int, height: Int) {
                if (code == 1) {
                    remoteVideoCover = imgPath
                    remoteVideoUrl = videoPath
                    apply()
                } else {
                    ToastUtils.show("上传失败，请稍后重试")
                }
            }
        }
        OssUpLoadManager.uploadVideo(media, "user/video", "user/video", callback) //保存到oss
    }


}
