/*
 * A full-screen image preview built on the picture library's preview activity, adding an optional
 * report button and a chat-specific toolbar. start wraps the URLs in LocalMedia items under the
 * library's previewSelectList and position extras. It also stores the user id, operation and
 * source under IntentParamKey names. onCreate reads those extras before calling the superclass,
 * adjusts the toolbar, then copies remote paths into compressPath. When the screen finishes, the
 * index of the image on display is posted on EventBus so the opener can follow it.
 */
package com.veldalin.jiuliao.common.ui.image

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.events.ImagePositionEvent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.luck.picture.lib.ImagePreviewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 图片预览
 */
class ImageActivity : ImagePreviewActivity() {
    private var mUserId: Long = 0//用户ID
    private var operate: String = ""//操作类型
    private var from: String = ""//来源

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing id falls back to 0, which the report click below treats as "no target".
        mUserId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        operate = intent.getStringExtra(IntentParamKey.OPERATE.name) ?: ""
        from = intent.getStringExtra(IntentParamKey.SOURCE.name) ?: ""
        PictureSelector.create(this).themeStyle(R.style.picture_me_style_multi)
        super.onCreate(savedInstanceState)
        val rightTv: TextView = findViewById(R.id.right_action)//顶部右侧按钮
        val leftImage: View = findViewById(R.id.left_back)//退出按钮
        val titleTv: TextView = findViewById(R.id.picture_title)//标题
        when (operate) {
            "report" -> {
                rightTv.text = "举报"
                rightTv.setTextColor(Color.parseColor("#FFCC00"))
                rightTv.show()
                rightTv.onClickNew {
                    logger(this@ImageActivity, "举报他")
                    // Only navigates when a user id was supplied; with 0 the click just logs and
                    // nothing opens.
                    if (mUserId != 0.toLong()) {
                        val bundle1 = Bundle()
                        bundle1.putLong("TargetUserId", mUserId)
                        ARouter.getInstance().build("/app/activity/ReportActivity")
                            .with(bundle1)
                            .navigation()
                    }
                }
            }
        }
        // Only "chat" changes the layout, hiding the back button and the title; "rn", "home" and
        // any other value keep the defaults.
        when (from) {
            "rn" -> {
            }
            "chat" -> {//消息
                leftImage.hide()
                titleTv.hide()
            }
            "home" -> {
            }
        }
        //校正http图片
        images.iterator().forEach {
            // Only paths that contain http are touched; local paths keep whatever compressPath
            // they already had.
            if (PictureMimeType.isHasHttp(it.path)) {
                it.compressPath = it.path
            }
        }
    }

    override fun finish() {
        // For example, after previewing three images and swiping to the last, indexOf gives 2 and
        // that value is posted. If currentMedia is not found, the result is -1 and no event is
        // sent.
        val position = images.indexOf(currentMedia)
        if (position != -1) {
            EventBus.getDefault().post(ImagePositionEvent(position))
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * 图片预览
         *
         * @param userId  用户ID
         * @param operate 操作类型  目前有举报等
         * @param from    来源页面
         */
        fun start(
            activity: Activity,
            position: Int,
            medias: List<String>,
            userId: Long? = null,
            operate: String? = null,
            from: String? = null
        ) {
            val intent = Intent(activity, ImageActivity::class.java)
            intent.putExtra(
                "previewSelectList",
                medias.map { LocalMedia().apply { this.path = it } } as Serializable
            )
            intent.putExtra("position", position)
            // A null userId is stored as a null extra, which getLongExtra in onCreate reads back
            // as the default 0.
            intent.putExtra(IntentParamKey.ID.name, userId as Serializable?)
            intent.putExtra(IntentParamKey.OPERATE.name, operate)
            intent.putExtra(IntentParamKey.SOURCE.name, from)
            activity.startActivity(intent)
            // Plays the library's enter animation; passing 0 gives the calling screen no exit
            // animation.
            activity.overridePendingTransition(com.luck.picture.lib.R.anim.picture_anim_enter, 0)
        }
    }

}
