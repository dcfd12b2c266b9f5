/*
 * An activity that exercises app widgets and services by hand: it sends a chat message, builds
 * rich text and button selectors, and plays an SVGA animation loaded from the network. All wiring
 * happens in initViews, which the base class drives through getLayoutId and initViews; views are
 * fetched again by id inside each click handler rather than cached. Media picked through
 * PictureSelector comes back through onActivityResult under the request codes that
 * goToPictureSelectPager passes to forResult. playVideoMatchCountDown and startAnimation build
 * their views on demand, and each hides or removes its view again when its countdown or animation
 * ends.
 */
package com.veldalin.jiuliao.ui.test

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.animation.BounceInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBgSelect
import com.veldalin.jiuliao.common.suger.setImageSpan
import com.veldalin.jiuliao.common.suger.setTFMMSansBold
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.DrawableHelper
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.VideoUtils
import com.veldalin.jiuliao.common.utils.svga.SVGAHelper
import com.veldalin.jiuliao.common.widgets.AnimationConstraintLayout
import com.veldalin.jiuliao.common.widgets.ColorfulTextView
import com.veldalin.jiuliao.common.widgets.draweetext.AnimatedRainbowSpan
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.common.widgets.svgaView.SVGADrawable
import com.veldalin.jiuliao.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.jiuliao.core.manager.AliPayManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.io.File
import java.math.BigInteger

import kotlinx.coroutines.delay

import org.jetbrains.anko.sp

/**
 * Screen whose views come from R.layout.activity_test2, with a TestViewModel whose LiveData
 * streams drive payment and placeholder observers.
 */
class Test2Activity : BaseActivity() {

    /**
     * ViewModel懒加载
     */
    private val viewModel by viewModels<TestViewModel>()
    /**
     * Layout inflated by BaseActivity before initViews runs, so every findViewById below depends
     * on the ids declared in this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_test2

    /**
     * Registers observers first, then styles views and attaches click handlers, and finally starts
     * the asynchronous SVGA parse; nothing waits for that parse to finish before initViews
     * returns.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val tv22 = TextView(this.applicationContext)
        tv22.setTFMMSansBold()

        // Each value emitted by liveData starts a payment cycle, hosted by the main activity that
        // CommonInit holds if there is one, and otherwise by this activity.
        viewModel.liveData.observe(this) {
            AliPayManager.payCycle(CommonInit.getInstance().mainActivity ?: this@Test2Activity, it)
        }

        viewModel.userInfo.observe(this) {}
        viewModel.userLevelInfo.observe(this) {}
        viewModel.loadState.observe(this@Test2Activity) {}
        val actC = findViewById<AnimationConstraintLayout>(R.id.act_c)
        // Tapping the animated layout hides that same layout, so the handler fires at most once
        // per visible period.
        actC.onClickNew {
            findViewById<AnimationConstraintLayout>(R.id.act_c).hide()
        }

        // The pressed-state drawable is a gradient from the 10 percent accent colour to the full
        // accent, with radius 15 and a dark stroke; drawable2 is the flat shape used in every
        // other state.
        val drawable1 = DrawableHelper.gradientR(intArrayOf(R.color.colorAccent_lib_percent_10, R.color.colorAccent),
                radius = 15, strokeColor = R.color.black_333)
        val drawable2 = DrawableHelper.shapeR(R.color.colorAccent_lib, 15)
        // Builds a state list that maps state_pressed to drawable1 and falls back to drawable2.
        findViewById<Button>(R.id.btn_test).background = DrawableHelper.select(
                android.R.attr.state_pressed to drawable1,
                drawable = drawable2
        )
        // Applies the same pressed/default pair through the setBgSelect extension on the same
        // button.
        findViewById<Button>(R.id.btn_test).setBgSelect(
                android.R.attr.state_pressed to drawable1,
                default = drawable2
        )

        // The target uid is read when the button is clicked, so the EditText can be changed
        // between sends; an empty field is passed on to send unchanged.
        findViewById<Button>(R.id.btn_test).onClickNew {
            val uid = findViewById<EditText>(R.id.user_id).text.toString()
            val msgContent = "测试1"
            val user = TargetUserObj()
            // The message extra starts from the default local user and then carries a
            // TargetUserObj filled from the current session, with fixed intimacy level 6 and
            // stranger flag "False".
            val content = RongMessageUtils.defaultLocalUser()
            user.headPic = SessionUtils.getHeaderPic()
            user.nickname = SessionUtils.getNickName()
            user.meetStatus = ""
            user.userId = SessionUtils.getUserId()
            user.sex = SessionUtils.getSex()
            user.intimateLevel = 6
            user.stranger = "False"
            content.targetUserObj = user
            RongCloudManager.send(msgContent, uid , extra = content)
        }

        findViewById<Button>(R.id.tv_test_9).onClickNew {

            // ninePatchChunk is non-null only for a bitmap decoded from a compiled nine-patch, so
            // the logged size shows whether the resource kept its chunk; a null bitmap or chunk
            // logs "null".
            val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.bg_chat_right)
            logger.info("bitmap=${bitmap?.ninePatchChunk?.size}")
            // Decodes a loose PNG from the app's external files directory; a missing file yields
            // null, which the safe calls below tolerate.
            val bitmap2 = BitmapFactory.decodeFile(FileUtils.getExFilePath(this@Test2Activity) + "/icon_music_play_loop_list.png")
            logger.info("bitmap2=${bitmap2?.ninePatchChunk?.size}")
            // 160 equals DisplayMetrics.DENSITY_MEDIUM, and the same number is passed to
            // requestNinePatchBg below.
            bitmap2?.density = 160
            ImageUtils.requestNinePatchBg(findViewById<DraweeSpanTextView>(R.id.text_rainbow),
                    "file:///sdcard/Android/data/com.veldalin.jiuliao/files/bg_msg_mine.png",this@Test2Activity, R.mipmap.bg_chat_left,160)
        }
        val msg = "1234567一句带彩虹屁的文本还带动效一句带彩虹色的文本还带动效 WWWWAAAA243555"
        // The builder lets the DraweeSpanTextView host both the animated rainbow span and the
        // image spans on the same text.
        val ssBud = DraweeSpanStringBuilder(msg)
        // Span range is end-exclusive, so characters 10 through 19 get the rainbow effect; flag 0
        // sets no explicit inclusive or exclusive behaviour.
        ssBud.setSpan(AnimatedRainbowSpan(), 10, 20, 0)
        // Image spans anchor at indices 3 and 5 of msg; each is sized 30×16 dp, converted to
        // pixels by dp2px.
        ssBud.setImageSpan(this ,R.mipmap.intimate_level_10,3,3,dp2px(30),dp2px(16))
        ssBud.setImageSpan(this ,R.mipmap.pk_speed_icon,5,5,dp2px(30),dp2px(16))
        findViewById<DraweeSpanTextView>(R.id.text_rainbow).setDraweeSpanStringBuilder(ssBud)

        findViewById<TextView>(R.id.tv_tf).setTFMMSansBold()

        findViewById<ColorfulTextView>(R.id.tvColorful).onClickNew {
            // Vertical mode makes the gradient run from the top, and the three colour stops set
            // next are applied only after the first tap.
            findViewById<ColorfulTextView>(R.id.tvColorful).setColorsVertical(true)//顶部开始
            findViewById<ColorfulTextView>(R.id.tvColorful).setColors(colors = intArrayOf(Color.parseColor("#FFFBEF"),
                    Color.parseColor("#E5A441"),Color.parseColor("#FFFBEF")))
        }
        // Stacks formatBigNum results for 999, 1999, 1999999, 1999999999 and 1999999999999, one
        // per line, so the formatter's output can be compared across magnitudes.
        findViewById<ColorfulTextView>(R.id.tvColorful).text = StringHelper.formatBigNum(BigInteger("1999")) + "\n"+
                StringHelper.formatBigNum(BigInteger("999")) + "\n"+
                StringHelper.formatBigNum(BigInteger("1999999")) + "\n"+
                StringHelper.formatBigNum(BigInteger("1999999999")) + "\n"+
                StringHelper.formatBigNum(BigInteger("1999999999999")) + "\n"

        // Parse callback from SVGAHelper; onComplete receives the decoded animation and binds
        // dynamic content to it before playback.
        val mCallback = object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()
                // The header image arrives through its own callback; a null bitmap leaves key
                // "8888" without a dynamic image, and the query appended to the URL asks for a 50
                // by 50 version.
                ImageUtils.requestImageForBitmap("${SessionUtils.getHeaderPic()}?x-oss-process=image/resize,m_fill,h_50,w_50") { bitmap ->
                    bitmap?.let { dynamicEntity.setDynamicImage(it, "8888") }
                }
                val nameTextPaint = TextPaint()
                nameTextPaint.setColor(Color.RED)
                // sp(12) converts 12 sp to pixels for the current display, so the replacement text
                // scales with the user's font setting.
                nameTextPaint.setTextSize(sp(12).toFloat())
                // Width Int.MAX_VALUE keeps the replacement text on one line, with spacing
                // multiplier 1.0, no extra spacing and no font padding; it is bound to layer key
                // "img_328".
                dynamicEntity.setDynamicText(StaticLayout("我是替换内容", nameTextPaint, Int.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false), "img_328")
                val drawable1 = SVGADrawable(videoItem, dynamicEntity)
                // The player gets a new SVGADrawable built from the parsed entity plus dynamic
                // content, then starts it; both calls run inside the parse callback.
                findViewById<SVGAPlayerView>(R.id.pk_vs_ani).setImageDrawable(drawable1)
                findViewById<SVGAPlayerView>(R.id.pk_vs_ani).startAnimation()
            }

            // A failed parse is ignored, so the player keeps whatever it showed before.
            override fun onError() {
            }
        }
        // Parsing starts only after the callback object exists; the result is delivered to
        // mCallback.
        SVGAHelper.startParse("https://cdn.example/config/icon/vip_recom_female.svga",mCallback)
    }

    private fun playVideoMatchCountDown(){
        // Once inflated, a ViewStub removes itself from its parent and findViewById no longer
        // finds it, so the safe call and parent check make inflation happen only on the first
        // call.
        if(findViewById<ViewStub>(R.id.stub_video_match_cd)?.parent!=null){
            findViewById<ViewStub>(R.id.stub_video_match_cd).inflate()
        }
        val videoMatchCdContainer = findViewById<View>(R.id.video_match_cd_container)
        videoMatchCdContainer.show()
        // launchWhenResumed suspends the countdown while the activity is not resumed and cancels
        // it when the lifecycle is destroyed.
        lifecycleScope.launchWhenResumed {
            // Shows 3, 2, 1 and 0, waiting one second after each of the first three; at i == 3 the
            // container is hidden instead of waiting, so the whole run takes about three seconds.
            for(i in 0 until 4){
                logger.info("playVideoMatchCountDown=$i")
                findViewById<TextView>(R.id.tv_video_match_counter_down).text = "${3-i}"
                if(i==3){
                    videoMatchCdContainer.hide()
                }else{
                    delay(1000L)
                }
            }
        }
    }

    /**
     * Logs the bundle before the base class writes view state into it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        logger.info("onSaveInstanceState=$outState")
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger("onActivityResult requestCode=$requestCode resultCode=$resultCode")
        // Any result other than RESULT_OK is ignored for every request code.
        if(resultCode ==  Activity.RESULT_OK){
            when(requestCode){
                // Reads the selection type and a Parcelable list from the extras; a null intent
                // leaves both null, and read errors are caught and logged.
                100 -> {
                    try {
                        val resultType = data?.getStringExtra("SELECT_RESULT")
                        val arrList =
                                data?.getParcelableArrayListExtra<Parcelable>("Result_List")
                        logger.info("resultType=$resultType arrList=$arrList")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger("图片返回出错了")
                    }
                }
                // 1001 is the request code used by the image branch of goToPictureSelectPager.
                1001 ->{
                    //相册选择
                    try {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        for (media in selectList) {
                            Log.i("图片-----》", media.path)//原图
                            Log.i("图片-----压缩》", media.compressPath)//压缩图
                        }
                        // The path list is built only when something was selected.
                        if (selectList.size > 0) {

                            val list = arrayListOf<String>()
                            selectList.forEach {
                                var path: String
                                // GIFs always keep their original path; other items use
                                // compressPath when isCompressed is set, and the original path
                                // otherwise.
                                path = when {
                                    PictureMimeType.isGif(it.mimeType) -> it.path
                                    it.isCompressed -> it.compressPath
                                    else -> it.path
                                }
                                list.add(path)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger("图片返回出错了")
                    }
                }
                // 1002 is the request code used by the type 3 branch of goToPictureSelectPager.
                1002 ->{
                    try {
                        val mSelectList = PictureSelector.obtainMultipleResult(data)//返回多个对象
                        logger("收到视频=$mSelectList ")
                        // An empty selection throws here and ends in the catch block below.
                        val media = mSelectList[0]
                        val path = media.path
                        // Extracts the first frame of the selected file; a null frame skips the
                        // write, leaving videoPath null.
                        val bitmap = VideoUtils.getVideoFirstFrame(File(path))
                        val realFile = File(media.path)
                        // The frame is written under the selected file's base name without
                        // extension, using the application context from CommonInit.
                        val videoPath = bitmap?.let { FileUtils.bitmap2File(it,realFile.nameWithoutExtension ,CommonInit.getInstance().getApp()) }
                        if (videoPath != null) {
                            logger("bitmap=${bitmap?.byteCount} ")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger("图片返回出错了")
                    }
                }
            }
        }
    }

    /**
     * 相册选择
     */
    private fun goToPictureSelectPager(max: Int, type: Int) {
        // type 1 opens images with up to max selections, cropped 1:1 and returned under 1001; type
        // 3 opens audio with a fixed maximum of 99, returned under 1002; any other type opens
        // nothing.
        if (type == 1) {
            //图片
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .minSelectNum(1)// 图片至少选择一张
                    .maxSelectNum(max)// 最大选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.SINGLE单选 ：多选--PictureConfig.MULTIPLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(true)// 是否裁剪 true or false
                    .cropWH(100, 100)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                    .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .compress(true)// 是否压缩true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(true)// 是否显示gif图片 true or false
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(1001)//结果回调onActivityResult requestCode
        } else if (type == 3) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAudio())// 图片+视频全部${ofAll()} 图片${ofImage()} 视频${ofVideo()}
                    .theme(R.style.picture_me_style_multi)
                    .maxSelectNum(99)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.SINGLE单选 ：多选--PictureConfig.MULTIPLE
                    .previewVideo(true)// 是否可预览视频pictureSelectionMode模式下多选有效
                    .isCamera(true)// 是否显示拍照按钮
                    .compress(true)// 是否压缩true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(1002)//结果回调onActivityResult requestCode
        }
    }

    /**
     * Drops a 40 dp image into the activity's content FrameLayout and animates it downward with a
     * bounce, removing it when the animation ends.
     */
    private fun startAnimation() {
        //App顶部根布局容器
        val container = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        val view = ImageView(this)
        view.setImageResource(R.mipmap.pic_xiaoque_active)
        // The horizontal position lies between 10 and 90 percent of screen width; on a 1080 px
        // wide screen that is between 108 and 972 px.
        val top = ScreenUtils.getScreenWidth().toDouble() * (0.1 + Math.random() * 0.8)
        val layout = FrameLayout.LayoutParams(dp2px( 40),dp2px( 40))
        container.addView(view, layout)
        view.x = top.toFloat()
        // Duration is 2500 ms plus a random 0 to 1000 ms, so each drop takes between 2.5 and 3.5
        // seconds.
        val duration = 2500 + (1000 * Math.random()).toLong()
        // The end value of translationY is the screen height minus view.bottom, read right after
        // addView.
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0F, (ScreenUtils.getScreenHeight() - view.bottom).toFloat())
        animator.duration = duration
        animator.interpolator = BounceInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            // Removing the view on end keeps repeated calls from piling up ImageViews in the
            // content container; a cancelled animation still reaches onAnimationEnd.
            override fun onAnimationEnd(animation: Animator?) {
                container.removeView(view)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animator.start()
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Finishing goes straight to the base class with no extra cleanup.
     */
    override fun finish() {
        super.finish()

    }
}
