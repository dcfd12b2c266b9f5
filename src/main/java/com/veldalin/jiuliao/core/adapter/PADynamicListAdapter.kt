/*
 * Binds each DynamicItemBean of a feed into one row that shows author info, text, praise count,
 * time and place, and photos or a video cover. Rows look different depending on showType: home
 * rows show author details, while user-page rows show only a date. A single photo or video cover
 * is sized from the w and h values read from its URL. Two to four photos go into a nested grid
 * whose DynamicPhotosAdapter shares one view pool owned by this adapter. Taps on those photos come
 * back through onItemClick and are sent to mOnItemAdapterListener together with the row position
 * and the full photo list.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.PhotoBean
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.ChildOnItemClick
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageInPx
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.core.R
import kotlin.text.toIntOrNull

/**
 * 动态列表adapter
 */
class PADynamicListAdapter : BaseQuickAdapter<DynamicItemBean, BaseViewHolder>(R.layout.item_dynamic_list_pa),
    LoadMoreModule, ChildOnItemClick {

    /**
     * 子项点击接口定义
     */
    interface OnItemAdapterListener {
        /**
         * 图片点击
         */
        fun onPhotoClick(index: Int, position: Int, list: List<PhotoBean>)
    }

    /**
     * The sizes are worked out once, when the companion is first loaded, from the screen width at
     * that moment and dp2px.
     */
    companion object {
        /**
         * 首页动态
         */
        const val HOME_DYNAMIC = 0
        /**
         * 个人信息 动态详情
         */
        const val USER_DYNAMIC = 1
        /**
         * 单图片最大的宽
         */
        val SINGLE_PHOTO_MAX_WIDTH = ScreenUtils.getScreenWidth() - (dp2px(120))
        /**
         * 单图片最大的高
         */
        val SINGLE_PHOTO_MAX_HEIGHT = dp2px(200)

        /**
         * 默认的图片的宽高
         */
        val SINGLE_PHOTO_DEFAULT = dp2px(200)

        /**
         * 最小的的图片的宽高
         */
        val SINGLE_PHOTO_MINI_SIZE = dp2px(150)
        /**
         * 预设的图片间隔
         */
        val space = dp2px(5)
        /**
         * 2列图片网格的总宽度
         */
        val photoGridWidth by lazy {
            ((ScreenUtils.getScreenWidthFloat() - dp2px(20) - space * 2) / 3 * 2 + space).toInt()
        }
    }

    /**
     * 动态列表的展示类型
     */
    var showType = HOME_DYNAMIC
    /**
     * 子元素点击事件监听
     */
    var mOnItemAdapterListener: OnItemAdapterListener? = null

    /**
     * These ids are registered with the base adapter so taps on the avatar, media, praise, hello,
     * gift and circle-name views reach its child click listener.
     */
    init {
        //绑定需要监听的控件
        addChildClickViewIds(R.id.header_pic, R.id.sdv_photo, R.id.fl_video, R.id.tv_follow_num, R.id.iv_hello, R.id.tv_send_gift, R.id.tv_circle_name)
    }


    /**
     * One pool is shared by every nested photo grid, so photo cells can be reused across rows as
     * rows scroll.
     */
    private val mPhotoViewPool by lazy { RecyclerView.RecycledViewPool() }

    /**
     * This runs after the pool property is declared, because Kotlin runs property initializers and
     * init blocks in source order; it keeps up to 20 recycled views of view type 0.
     */
    init {
        //设置子View和子View Adapter的缓存
        mPhotoViewPool.setMaxRecycledViews(0, 20)
    }

    /**
     * Called for each bind, so every branch must set visibility both ways, because the holder may
     * still carry the state of an earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: DynamicItemBean) {
        //特殊处理=====================================================

        //顶部圆角
        if (holder.layoutPosition == headerLayoutCount) {
            // The first data row after any header rows gets the top rounded background, the row at
            // itemCount minus header and footer counts gets the bottom one, and every other row is
            // plain white.
            holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_top_dynamic)
        } else if (
            holder.layoutPosition == itemCount - headerLayoutCount - footerLayoutCount

        ){
            //底部圆角
            holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_bottom_dynamic)
        } else {
            //中间
            holder.setBackgroundColor(R.id.con_parent, GlobalUtils.getColor(R.color.white))
        }

        // All photos are kept here and passed on as totalList, so a photo tap can open the full
        // set even though at most four are shown.
        val morePhotos = item.picList.map { PhotoBean(url = it.pic, headRealPeople = it.headRealPeople) }.toMutableList()

        // subList returns a view of morePhotos, not a copy, and never holds more than four
        // entries.
        val firstPhotos = if (morePhotos.size > 4) {
            morePhotos.subList(0, 4)
        } else {
            morePhotos
        }

        val headView = holder.getView<SimpleDraweeView>(R.id.header_pic)
        val authMarkView = holder.getView<SimpleDraweeView>(R.id.iv_auth_tag)
        //显示标签
        if (item.authMark.isNotEmpty()) {
            authMarkView.show()
            ImageUtils.loadImageWithHeight2(authMarkView, item.authMark, dp2px(16))
        } else {
            authMarkView.hide()
        }
        val manageView = holder.getView<ImageView>(R.id.iv_user_type)
        val vipView = holder.getView<ImageView>(R.id.iv_user_vip)

        when {
            //==============首页====================
            showType != USER_DYNAMIC -> {
                headView.show()
                holder.setVisible(R.id.tv_mkf_name, true)
                        .setVisible(R.id.rv_sex, true)
                        .setVisible(R.id.lav_hello, true)
                        .setVisible(R.id.iv_hello, true)
                        .setVisible(R.id.tv_hello, true)
                        .setGone(R.id.tv_date, true)
                        .setGone(R.id.iv_user_real, !item.headRealPeople)//显示真人头像标签
                // This runs after the visible settings above and hides the hello views again when
                // the post belongs to the logged-in user.
                holder.setGone(R.id.lav_hello, item.userId == SessionUtils.getUserId()).setGone(R.id.iv_hello, item.userId == SessionUtils.getUserId())
                        .setGone(R.id.tv_hello, item.userId == SessionUtils.getUserId())

                // The avatar URL gets the suffix "!160" appended and is loaded at 45 by 45.
                headView.loadImage(item.headPic + "!160", 45f, 45f)
                //访客昵称(如果超过10个就显示...)
                val userName = when {
                    // Names longer than 10 characters are cut; for example, a 12-character name
                    // keeps its first 10 characters followed by "…".
                    item.nickname.length > 10 -> {
                        item.nickname.substring(0, 10) + "…"
                    }
                    else -> item.nickname
                }
                holder.setText(R.id.tv_mkf_name, userName)
                        .setTextColor(R.id.tv_mkf_name, GlobalUtils.formatColor(item.nickColor, R.color.black_333))
                val tagView = holder.getView<RecyclerView>(R.id.rv_sex)
                // A new layout manager and TagTopAdapter are made on every bind; age is always the
                // first tag, while job and education are added only when they are not empty.
                tagView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val tagList = ArrayList<String>()
                tagList.add(item.age.toString() + "岁")
                if (item.jobName.isNotEmpty())
                    tagList.add(item.jobName)
                if (item.education.isNotEmpty())
                    tagList.add(item.education)
                val tagAdapter = TagTopAdapter(tagList)
                tagView.adapter = tagAdapter

                if (item.userType.isNotEmpty()) {
                    // Only the userType "Manager" shows the official icon; any other value,
                    // including an empty one, hides it.
                    when (item.userType) {
                        "Manager" -> {
                            manageView.show()
                            manageView.setImageResource(R.mipmap.icon_official)
                        }
                        else -> manageView.hide()
                    }
                } else manageView.hide()
                if (item.vip) {
                    vipView.show()
                } else {
                    vipView.hide()
                }
            }
            else -> {
                //=================我的主页的动态
                headView.inVisible()
                manageView.hide()
                holder.setGone(R.id.tv_mkf_name, true)
                        .setGone(R.id.rv_sex, true)
                        .setGone(R.id.lav_hello, true)
                        .setGone(R.id.iv_hello, true)
                        .setGone(R.id.tv_hello, true)
                        .setGone(R.id.tv_date, false)
                holder.setText(R.id.tv_date, TimeUtils.formatTime1(item.postTime))
            }
        }
        //文本内容
        val dycMsgView = holder.getView<TextView>(R.id.tv_dyc_content)
        if (item.content.isNotEmpty()) {
            holder.setGone(R.id.tv_dyc_content, false)
            val reContent = EmojiSpanBuilder.buildEmotionSpannable(context, item.content)
            dycMsgView.text = reContent
            // A null hasEllipsis means the text has not been measured yet. The measurement is
            // posted because the TextView has no layout until it has been laid out, and the result
            // is saved on the item so later binds skip it.
            if (item.hasEllipsis == null) {
                dycMsgView.post {
                    val layout = dycMsgView.layout
                    var countOfEllipsis = 0
                    layout?.apply {
                        countOfEllipsis = layout.getEllipsisCount(dycMsgView.lineCount - 1)
                    }
                    // The check is made again inside the post because an earlier posted
                    // measurement for the same item may already have set the value.
                    if (item.hasEllipsis == null) {
                        // The expand label is needed when the text takes more than four lines or
                        // its last line is ellipsized.
                        item.hasEllipsis = dycMsgView.lineCount > 4 || countOfEllipsis != 0
                    }
                    holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
                }
            } else {
                // This branch is reached only when hasEllipsis was already set, so the non-null
                // assertion holds.
                holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
            }

        } else {
            holder.setGone(R.id.tv_expansion, true)
                    .setGone(R.id.tv_dyc_content, true)
        }
        //点赞
        val tvZanView = holder.getView<TextView>(R.id.tv_follow_num)
        // When there are no praises the word "赞" is shown instead of a count.
        if (item.praiseNum == 0L) {
            tvZanView.text = "赞"
        } else {
            holder.setText(R.id.tv_follow_num, StringHelper.formatNumWithTwoDecimals(item.praiseNum))
        }
        val zanIconView = holder.getView<ImageView>(R.id.iv_dynamic_zan)
        if (item.hasPraise) {
            zanIconView.setImageResource(R.mipmap.icon_dynamic_zan_light)
        } else {
            zanIconView.setImageResource(R.mipmap.icon_dynamic_zan)
        }
        //hello动画
        val helloAnimat = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // Only rows whose adapter position is a multiple of 3 play the hello animation, for
        // example positions 0, 3 and 6; other rows stop it if it is playing, which also clears a
        // recycled view.
        if (holder.adapterPosition % 3 == 0) {
            val delayTask = Runnable {
                helloAnimat.playAnimation()
            }
            helloAnimat.postDelayed(delayTask, 5)
        } else {
            val delayTask = Runnable {
                if (helloAnimat.isAnimating) {
                    helloAnimat.cancelAnimation()
                }
            }
            helloAnimat.postDelayed(delayTask, 5)
        }
        //文本设置

        holder.setText(R.id.tv_see_time, "${StringHelper.formatNumWithTwoDecimals(item.readNum)}人看过")

        // Time, city and location are joined with a separator character, and city and location are
        // added only when they are not empty.
        var charSequence = TimeUtils.formatMessageListTime(item.postTime)
        if (item.city.isNotEmpty()) {//城市
            charSequence += "\u318d${item.city}"
        }
        if (item.location.isNotEmpty()) {
            charSequence += "\u318d${item.location}"
        }
        if (charSequence.isNotEmpty()) {
            holder.setGone(R.id.tv_time_location, false)
            holder.setText(R.id.tv_time_location, charSequence)
        } else {
            holder.setGone(R.id.tv_time_location, true)
        }

        // The activated state of the praise text follows hasPraise, in the same way as the icon
        // set above.
        tvZanView.isActivated = item.hasPraise

        if (item.group == null) {
            holder.setGone(R.id.tv_circle_name, true)
        } else {
            holder.setGone(R.id.tv_circle_name, false)
            val tvCircleName = holder.getView<TextView>(R.id.tv_circle_name)
            tvCircleName.text = item.group!!.groupName
        }

        // A video always takes the single-media path, even when photos exist, and its cover is
        // sized like a single photo.
        if (firstPhotos.size == 1 || item.videoUrl.isNotEmpty()) {
            //单张图片或视频
            holder.setGone(R.id.rv_photos, true)
            //显示图片
            val photoUrl = if (item.videoUrl.isEmpty()) firstPhotos[0].url else item.videoCover
            // Missing or non-numeric w or h values fall back to SINGLE_PHOTO_DEFAULT, so an image
            // without them counts as square.
            val params = StringHelper.parseUrlParams(photoUrl)
            var photoWidth = params["w"]?.toIntOrNull() ?: SINGLE_PHOTO_DEFAULT
            var photoHeight = params["h"]?.toIntOrNull() ?: SINGLE_PHOTO_DEFAULT
            val scale = photoHeight / photoWidth.toFloat()

            // A ratio within 5% of 1 counts as square; an oversized square is reset to the default
            // size rather than scaled down.
            if (scale > 0.95f && scale < 1.05f) {
                // 认为是正方形
                if (photoHeight > SINGLE_PHOTO_MAX_HEIGHT || photoWidth > SINGLE_PHOTO_MAX_WIDTH) {
                    photoHeight = SINGLE_PHOTO_DEFAULT
                    photoWidth = SINGLE_PHOTO_DEFAULT
                }
            } else if (photoHeight > photoWidth) {
                //高>宽  且高超过最大高
                if (photoHeight > SINGLE_PHOTO_MAX_HEIGHT) {
                    // The width is scaled by the same factor using integer math; for example, if
                    // the max height is 600 px, a 1000×2000 image becomes 300×600.
                    photoWidth = photoWidth * SINGLE_PHOTO_MAX_HEIGHT / photoHeight
                    photoHeight = SINGLE_PHOTO_MAX_HEIGHT
                }
            } else {
                if (photoWidth > SINGLE_PHOTO_MAX_WIDTH) {
                    photoHeight = photoHeight * SINGLE_PHOTO_MAX_WIDTH / photoWidth
                    photoWidth = SINGLE_PHOTO_MAX_WIDTH
                }
            }
            // The minimum size is applied after scaling and to each side on its own, so the aspect
            // ratio can change; for example, if the minimum is 450 px, the 300×600 above becomes
            // 450×600.
            if (photoWidth < SINGLE_PHOTO_MINI_SIZE)
                photoWidth = SINGLE_PHOTO_MINI_SIZE
            if (photoHeight < SINGLE_PHOTO_MINI_SIZE)
                photoHeight = SINGLE_PHOTO_MINI_SIZE
            if (item.videoUrl.isEmpty()) {
                holder.setVisible(R.id.sdv_photo, true)
                        .setGone(R.id.fl_video, true)
                val photoView = holder.getView<SimpleDraweeView>(R.id.sdv_photo)
                val layoutParams = photoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = photoHeight
                layoutParams.width = photoWidth
                photoView.requestLayout()
                photoView.loadImageInPx(photoUrl, photoWidth, photoHeight)

                // The real-person marker follows the flag on the only photo shown.
                if (firstPhotos.first().headRealPeople) {
                    holder.setVisible(R.id.iv_real, true)
                } else {
                    holder.setGone(R.id.iv_real, true)
                }
            } else {
                holder.setGone(R.id.iv_real, true)
                holder.setVisible(R.id.fl_video, true)
                        .setGone(R.id.sdv_photo, true)
                val photoView = holder.getView<FrameLayout>(R.id.fl_video)
                val layoutParams = photoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = photoHeight
                layoutParams.width = photoWidth
                photoView.requestLayout()
                val anchorIvPic = holder.getView<SimpleDraweeView>(R.id.anchorPicture)
                anchorIvPic.loadImageInPx(photoUrl, photoWidth, photoHeight)
            }
        } else if (firstPhotos.size > 1) {
            //多张图片
            holder.setGone(R.id.iv_real, true)
            holder.setVisible(R.id.rv_photos, true)
                    .setGone(R.id.sdv_photo, true)
                    .setGone(R.id.fl_video, true)
            //多张图片
            val ryPhotos = holder.getView<RecyclerView>(R.id.rv_photos)
            // The shared pool and the checks below make sure a recycled grid reuses its decoration
            // and adapter instead of stacking new ones on each bind.
            ryPhotos.setRecycledViewPool(mPhotoViewPool)
            ryPhotos.setHasFixedSize(true)
            val params = ryPhotos.layoutParams as ConstraintLayout.LayoutParams
            // With three photos, width 0 lets the ConstraintLayout constraints set the width; with
            // two or four photos the grid is fixed at photoGridWidth.
            if (firstPhotos.size < 4 && firstPhotos.size != 2) {
                params.width = 0
            } else {
                params.width = photoGridWidth
            }
            // Two or four photos use two columns (a 2×2 grid for four), and three photos use three
            // columns.
            val row = when (firstPhotos.size) {
                2 -> 2
                3 -> 3
                4 -> 2
                else -> 3
            }
            ryPhotos.layoutManager = GridLayoutManager(context, row)
            //图片之间的间隔
            if (ryPhotos.itemDecorationCount <= 0)
                // The decoration is added only once, because a recycled RecyclerView keeps its
                // decorations and the spacing would grow with each bind.
                ryPhotos.addItemDecoration(GridLayoutSpaceItemDecoration2(space))

            var picAdapter: DynamicPhotosAdapter? = null
            if (ryPhotos.adapter != null) {
                picAdapter = ryPhotos.adapter as DynamicPhotosAdapter
            } else {
                picAdapter = DynamicPhotosAdapter()
                ryPhotos.adapter = picAdapter
            }
            picAdapter.setList(firstPhotos)
            // The row position and the full list are saved on the photo adapter because
            // onItemClick only receives that adapter and the tapped index.
            picAdapter.currentPosition = holder.layoutPosition
            picAdapter.totalList = morePhotos
            picAdapter.setOnItemClickListener(this)
        } else {
            // With no photos and no video, every media view is hidden.
            holder.setGone(R.id.rv_photos, true)
                    .setGone(R.id.sdv_photo, true)
                    .setGone(R.id.fl_video, true)
        }
    }

    /**
     * 子项图片点击监听[adapter]，[position] 为被点击图片在子adapter中的位置
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The position here is the index among the first four photos shown, which matches the same
        // index in totalList because firstPhotos is its leading slice.
        logger("点击了子adp position=$position")
        val dynamicAdapter = adapter as DynamicPhotosAdapter
        // The first argument is the row's layoutPosition, which counts any header rows.
        mOnItemAdapterListener?.onPhotoClick(
            dynamicAdapter.currentPosition,
            position,
            dynamicAdapter.totalList
        )
    }
}
