/*
 * Lets a user apply for, or update, a showcase entry made of one square picture and one short
 * square video, each reviewed on its own. On start it asks PublishVideoViewModel for the current
 * application, and renderData maps each status to which upload entry, preview and status badge are
 * visible. Tapping a card checks camera and storage permission, then opens PictureSelector with
 * request code 1001 for a picture or 1002 for a video. onActivityResult validates the pick, stores
 * it in localPic or localVideo, previews it and re-evaluates the submit button. Submitting passes
 * the chosen paths to publishVideo and shows a loading dialog, which the applyResult observer
 * dismisses.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.VideoApplyInfo
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.ui.video.VideoActivity2
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.VideoUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.act_publish_video.*

class PublishVideoActivity : BaseActivity() {

    private val mViewModel: PublishVideoViewModel by viewModels()
    // Set only by renderData and read by checkApplyBtn: true once either status is non-empty,
    // which relaxes the submit rule from both media to either one.
    private var isUpdate = false
    // Latest picked picture and video from onActivityResult; both stay null until the user picks
    // something, and the submit handler reads them to build its arguments.
    private var localPic: LocalMedia? = null
    private var localVideo: LocalMedia? = null
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object {
        /**范例图片 */
        const val SIMPLE_PIC = "user/video/example_pic.jpg"

        /**范例视频封面 */
        const val SIMPLE_VIDEO_COVER = "user/video/example_video_cover.png"

        /**范例视频 */
        const val SIMPLE_VIDEO = "user/video/example_video.mp4"

    }

    override fun getLayoutId(): Int = R.layout.act_publish_video

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.initHeaderView(titleTxt = "推荐专区申请")
        sdv_simple_pic.loadImageNoResize(SIMPLE_PIC)
        sdv_simple_video.loadImage(SIMPLE_VIDEO_COVER, 118f, 212f)

        initViewModel()
        // Observers are attached in initViewModel just before this, so the response reaches
        // renderData through info.
        mViewModel.requestInfo()
    }

    private fun initViewModel() {
        // A null info is ignored, so the layout keeps its default state and the card taps stay
        // inert, since they need info.value.
        mViewModel.info.observe(this, Observer {
            if (it != null) {
                renderData(it)
            }
        })
        // The toast appears only on success, but the loading dialog is dismissed on any result so
        // a failed submit does not leave it on screen.
        mViewModel.applyResult.observe(this, Observer {
            if (it.isSuccess()) {
                ToastUtils.show("提交成功")
            }
            if (loadingDialog.isShowing) {
                loadingDialog.hide()
            }
        })
    }

    // Disables the submit button until a new pick arrives through checkApplyBtn. Example:
    // picStatus "Pass" with videoStatus "" gives the update label and isUpdate true, so picking
    // only a video is enough to enable submitting.
    private fun renderData(info: VideoApplyInfo) {
        tv_apply.isEnabled = false
        if (info.picStatus.isEmpty() && info.videoStatus.isEmpty()) {
            tv_apply.text = "提交申请"
            isUpdate = false
        } else {
            tv_apply.text = "更新展示资料"
            isUpdate = true
        }

        // An empty status means nothing was submitted, so the upload entry shows; any other status
        // shows the server picture instead. A value outside the four cases matches no branch and
        // leaves the views as they were.
        when (info.picStatus) {
            "" -> {
                ll_upload_pic.show()
                tv_pic_tips.hide()
                tv_pic_status.hide()
                sdv_publish_pic.hide()
            }
            "Wait" -> {
                //待审核
                ll_upload_pic.hide()
                tv_pic_tips.hide()
                tv_pic_status.show()
                sdv_publish_pic.show()
                tv_pic_status.text = "审核中"
                tv_pic_status.setBackgroundColor(GlobalUtils.formatColor("#AD61FE"))
                // Under review, the badge shows but no reason; the card tap is also blocked while
                // the status is "Wait".
                sdv_publish_pic.loadImageNoResize(info.pic)
            }
            "Pass" -> {
                ll_upload_pic.hide()
                tv_pic_tips.hide()
                tv_pic_status.hide()
                sdv_publish_pic.show()
                sdv_publish_pic.loadImageNoResize(info.pic)
            }
            "Reject" -> {
                // A rejected item keeps its old picture visible and shows picAuditReason, and it
                // can be replaced by tapping the card again.
                ll_upload_pic.hide()
                tv_pic_tips.show()
                tv_pic_status.show()
                sdv_publish_pic.show()
                tv_pic_status.text = "审核未通过"
                tv_pic_status.setBackgroundColor(GlobalUtils.formatColor("#FF8B8B"))
                tv_pic_tips.text = info.picAuditReason
                sdv_publish_pic.loadImageNoResize(info.pic)
            }
        }

        //视频


        when (info.videoStatus) {
            "" -> {
                // The video branches mirror the picture ones, using videoCover as the preview and
                // videoAuditReason as the reason text.
                ll_upload_video.show()
                tv_video_tips.hide()
                tv_video_status.hide()
                sdv_publish_video.hide()
            }
            "Wait" -> {
                //待审核
                ll_upload_video.hide()
                tv_video_tips.hide()
                tv_video_status.show()
                sdv_publish_video.show()
                tv_video_status.text = "审核中"
                tv_video_status.setBackgroundColor(GlobalUtils.formatColor("#AD61FE"))
                sdv_publish_video.loadImageNoResize(info.videoCover)
            }
            "Pass" -> {
                ll_upload_video.hide()
                tv_video_tips.hide()
                tv_video_status.hide()
                sdv_publish_video.show()
                sdv_publish_video.loadImageNoResize(info.videoCover)
            }
            "Reject" -> {
                ll_upload_video.hide()
                tv_video_tips.show()
                tv_video_status.show()
                sdv_publish_video.show()
                tv_video_status.text = "审核未通过"
                tv_video_status.setBackgroundColor(GlobalUtils.formatColor("#FF8B8B"))
                tv_video_tips.text = info.videoAuditReason
                sdv_publish_video.loadImageNoResize(info.videoCover)
            }
        }
    }


    override fun initEvents(rootView: View) {
        header_view.imageViewBack.onClickNew {
            finish()
        }
        sdv_simple_pic.onClickNew {
            // The example paths are relative, so they go through StringHelper to build the full
            // image or video URL before opening the viewer.
            ImageActivity.start(this, 0, listOf(StringHelper.getOssImgUrl(SIMPLE_PIC)))
        }
        sdv_simple_video.onClickNew {
            VideoActivity2.start(this, StringHelper.getOssVideoUrl(SIMPLE_VIDEO))
        }
        card_01.onClickNew {
            mViewModel.info.value?.run {
                // Does nothing when info has not loaded yet or the picture is under review;
                // otherwise opens a single-image picker (type 1).
                if (picStatus != "Wait") {
                    checkPhotoPermissions(1, 1)
                }
            }
        }
        card_02.onClickNew {
            mViewModel.info.value?.run {
                // Same guard for the video, opening the video picker (type 2).
                if (videoStatus != "Wait") {
                    checkPhotoPermissions(1, 2)
                }
            }
        }

        tv_apply.onClickNew {
            // At least one pick is required; in update mode either argument may be null, e.g. only
            // a video picked sends a null picture path.
            if (localPic == null && localVideo == null) {
                ToastUtils.show("请先选择图片或者视频后再提交")
            } else {
                var path: String? = null
                if (localPic != null) {
                    // Not compressed and cut gives cutPath; not compressed and not cut gives path;
                    // any compressed result gives compressPath. This must match the choice in
                    // onActivityResult so the submitted file is the previewed one.
                    path = if (localPic!!.isCut && !localPic!!.isCompressed) {
                        localPic!!.cutPath
                    } else if (!localPic!!.isCompressed
                            && (!localPic!!.isCut || !localPic!!.isCompressed)
                    ) {
                        localPic!!.path
                    } else {
                        localPic!!.compressPath
                    }
                }
                mViewModel.publishVideo(localVideo?.path, path)
                // The dialog shows after the request starts and is hidden by the applyResult
                // observer.
                loadingDialog.showDialog()
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**权限校验*/
    private fun checkPhotoPermissions(max: Int, type: Int) {
        // Only a granted result opens the picker. A denial that can still be asked again gets a
        // short toast, while a permanent denial tells the user to enable the permissions in
        // settings.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission ->
            if (permission.granted) {
                logger(this, "获取权限成功")
                goToPictureSelectPager(max, type)
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                //这里处理永久没有权限的问题
                logger(this, "获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }


    private fun goToPictureSelectPager(max: Int, type: Int) {
        // Type 1 opens images and type 2 videos; their request codes 1001 and 1002 are the ones
        // onActivityResult branches on. Any other type opens nothing.
        if (type == 1) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .apply {
                    // A max of 1 uses single selection; a larger max allows from 1 up to max
                    // images.
                    if (max == 1) {
                        //单选
                        theme(R.style.picture_me_style_single)
                        selectionMode(PictureConfig.SINGLE)
                    } else {
                        minSelectNum(1)
                        maxSelectNum(max)
                        theme(R.style.picture_me_style_multi)
                        selectionMode(PictureConfig.MULTIPLE)
                    }
                }
                .imageSpanCount(4) //一行显示几个
                .previewImage(false) //预览大图
                .isCamera(true)//是否显示相机按钮
                .isZoomAnim(true)//图片列表点击缩放动画
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)//裁剪比例
                .hideBottomControls(true)// 显示底部uc
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步false或异步true
                .glideOverride(150, 150)
                .isGif(false)//是否显示gif
                .previewEggs(true)//预览图片时，增加是否显示原图已经编辑过
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1001) //结果回调code
        } else if (type == 2) {
            // The picker limits videos to 4–16 seconds with no camera button, but onActivityResult
            // still applies its own 5–15 second, size and squareness checks.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_me_style_single)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否打开摄像头
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步false或异步true
                .glideOverride(150, 150)
                .previewEggs(true)//预览图片时，增加是否显示原图已经编辑过
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(15)//15录制视频秒数
                .videoMinSecond(4)
                .videoMaxSecond(16)
                .forResult(1002) //结果回调requestCode
        }
    }

    /** 更新资料时选其一即可提交，首次申请需同时选择图片和视频 */
    private fun checkApplyBtn() {
        // Example: first application with only a picture keeps the button disabled; after an
        // update-mode render, a picture alone enables it.
        if (isUpdate) {
            tv_apply.isEnabled = !(localPic == null && localVideo == null)
        } else {
            tv_apply.isEnabled = !(localPic == null || localVideo == null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // An empty list, such as after cancelling the picker, changes nothing.
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (img in selectList) {
                Log.i("图片-----》", img.path)
            }
            if (selectList.isNotEmpty()) {
                val localMedia = selectList.first()
                // localPic is stored even when no path resolves, so submitting still sends it, but
                // the preview is not refreshed.
                localPic = localMedia
                // Same path rule as the submit handler: compressPath once compressed, else cutPath
                // if cut, else the original path.
                val path: String? = if (localMedia.isCut && !localMedia
                        .isCompressed
                ) {
                    localMedia.cutPath
                } else if (!localMedia.isCompressed && (
                                !localMedia.isCut || !localMedia.isCompressed)
                ) {
                    localMedia.path
                } else {
                    localMedia.compressPath
                }
                if (path != null) {
                    ll_upload_pic.hide()
                    tv_pic_tips.hide()
                    tv_pic_status.hide()
                    sdv_publish_pic.show()
                    ImageUtils.loadNativeFilePath(sdv_publish_pic, path, 0.toFloat(), 0.toFloat())
                }
                checkApplyBtn()
            }
        } else if (requestCode == 1002) {
            //视频
            val selectList = PictureSelector.obtainMultipleResult(data)
            logger(this, "收到视频=$selectList")
            for (img in selectList) {
                Log.i("视频-----》", img.path)
            }
            if (selectList.isNotEmpty()) {
                //检查视频的大小、时长、尺寸
                val item = selectList.first()
                val videoPath = item.path
                val size = FileUtils.getFileOrFilesSize(
                        item.path,
                        FileUtils.SIZETYPE_KB
                )
                logger.info("当前视频的大小：" + size + "kb")
                // Size is in KB, so the limit is 30 × 1024 = 30720 KB; e.g. a 31000 KB file is
                // rejected and localVideo keeps its previous value.
                if (size > 30 * 1024) {
                    ToastUtils.show("请上传5s≤时长≤15s且大小不超过30MB的视频")
                    return
                }
                // Duration is in milliseconds: under 5000 or over 15000 is rejected, e.g. 4500 ms
                // fails and 15000 ms passes.
                if (item.duration < 5 * 1000) {
                    ToastUtils.show("请上传5s≤时长≤15s且大小不超过30MB的视频")
                    return
                }
                if (item.duration > 15 * 1000) {
                    ToastUtils.show("请上传5s≤时长≤15s且大小不超过30MB的视频")
                    return
                }
                //检查视频比例
                val videoWH = VideoUtils.getVideoWH(videoPath)
                // Width over height must fall within 0.9–1.1: 1080×1080 gives 1.0 and passes,
                // 720×1280 gives 0.5625 and fails. If the dimensions are missing or zero, the
                // ratio check is skipped and the video is accepted.
                if (videoWH != null && videoWH.size >= 2) {
                    if (videoWH[0] > 0 && videoWH[1] > 0) {
                        logger.info("w=${videoWH[0]} h=${videoWH[1]}")
                        if ((videoWH[0] / videoWH[1].toFloat()) < 0.9f || (videoWH[0] / videoWH[1].toFloat()) > 1.1f) {
                            ToastUtils.show("请上传宽高比1:1的正方形视频")
                            return
                        }
                    }
                }
                // Assigned only after every check passes, so a rejected pick never replaces an
                // earlier valid video.
                localVideo = selectList.firstOrNull()
                if (localVideo != null) {
                    ll_upload_video.hide()
                    tv_video_tips.hide()
                    tv_video_status.hide()
                    sdv_publish_video.show()
                    // The preview is loaded from the local video path, not from a separate cover
                    // image.
                    ImageUtils.loadNativeFilePath(sdv_publish_video, localVideo!!.path, 0.toFloat(), 0.toFloat())
                }
                checkApplyBtn()
            }

        }
    }


}
