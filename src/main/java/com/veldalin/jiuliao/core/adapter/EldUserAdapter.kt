/*
 * Binds a feed that mixes two row kinds, user cards and an ad banner, by reading each MultiBean's
 * content and checking its runtime type before drawing it. User cards load the avatar and text,
 * then drive two Lottie views whose state comes from the bean: a hello view with a looping or
 * one-shot animation, and a voice-status view shown only when the user is in a family. Banner rows
 * get their height fixed once in onCreateViewHolder; each bind then refills the shared banner
 * adapter and click delegate. Because RecyclerView reuses row views, each branch resets any
 * animation or visibility it does not use.
 */
package com.veldalin.jiuliao.core.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R

/**
 * Item types come from MultiBean; LoadMoreModule adds the library's load-more footer handling to
 * this adapter.
 */
class EldUserAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Type 2 rows inflate the banner layout and type 1 rows inflate the user card; other types
     * have no branch in convert and are left unbound.
     */
    init {
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_user_list)
        // Taps on the hello view reach the adapter's child-click listener rather than the row's
        // item click.
        addChildClickViewIds(R.id.lav_hello)
    }

    /**
     * One banner adapter instance is reused by every banner row and reattached on each bind.
     */
    private val bannerAdapter by lazy { AdBannerAdapter() }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                // Content that is null or not an EldUserInfo leaves the row with whatever a
                // previous bind drew.
                item.content?.let {
                    if (it is EldUserInfo) {
                        convertItem(holder, it)
                    }
                }
            }
            2 -> {
                item.content?.let {
                    if (it is MutableList<*>) {
                        // Elements that are not AdInfoBean are dropped, so a list with none of
                        // them still binds an empty banner.
                        val banners = ArrayList<AdInfoBean>()
                        it.forEach { ad ->
                            if (ad is AdInfoBean) {
                                banners.add(ad)
                            }
                        }
                        convertBanner(holder, banners)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        logger("onCreateViewHolder itemViewType:$viewType")
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 2) {
            val banner = holder.getView<BGABanner>(R.id.banner)
            // Width is screen width minus 10dp on each side. For example, 1080px at density 3
            // gives 1080 - 60 = 1020px, and 1020 * 120 / 355 = 344.8, which truncates to 344px of
            // height.
            val screenWidth = ScreenUtils.getScreenWidth() - dp2px(10) * 2
            val bannerHeight = (screenWidth * 120f / 355f).toInt()
            banner.layoutParams.height = bannerHeight
        }
        return holder
    }

    private fun convertItem(holder: BaseViewHolder, bean: EldUserInfo) {
        val iv = holder.getView<SimpleDraweeView>(R.id.anchorPicture)
        ImageUtils.loadImage(iv, bean.headPic, 120f, 140f)

        holder.setText(R.id.anchor_nickname, bean.nickname)
        holder.setText(R.id.anchor_city, bean.area)
        holder.setText(R.id.tv_author_status, bean.onlineStatusText)
        //昵称颜色
        holder.setTextColor(R.id.anchor_nickname, GlobalUtils.formatColor(bean.nickColor, R.color.black_333))

        /*挥手控件 做一些动画效果*/
        val helloView = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // When chatUp is false the looping hello animation is used; otherwise the click animation
        // is used.
        if (!bean.chatUp) {
            //播放呼吸效果
            helloView.setAnimation("json/ani_eld_hello.json")
            //每7个 有1个动画效果
            if (holder.adapterPosition % 7 == 0) {
                if (!helloView.isAnimating) {
                    helloView?.postDelayed({
                        helloView.repeatCount = LottieDrawable.INFINITE
                        helloView?.playAnimation()
                    }, 10)
                }
            } else {
                // Other positions cancel and rewind to frame 0 so a recycled view does not keep
                // looping from an earlier row.
                helloView?.postDelayed({
                    if (helloView.isAnimating) {
                        helloView?.cancelAnimation()
                    }
                    helloView.progress = 0f
                }, 5)

            }
        } else {
            //打招呼效果
            helloView.setAnimation("json/ani_eld_hello_click.json")
            helloView?.postDelayed({
                helloView.repeatCount = 0
                // The flag is cleared before playing, so the click animation runs once and later
                // rebinds show it parked at its last frame (progress 1f).
                if (bean.playHelloClick) {
                    bean.playHelloClick = false
                    helloView?.playAnimation()
                } else {
                    if (helloView.isAnimating) {
                        helloView?.cancelAnimation()
                    }
                    helloView.progress = 1f
                }
            }, 5)
        }

        /*在线状态*/
        val statusView = holder.getView<TextView>(R.id.tv_author_status)
        // Only the exact text "Online" hides the label; an empty status also hides it, and any
        // other value shows onlineStatusText.
        val isOnline = bean.onlineStatus == "Online"
        if (isOnline) {
            statusView?.hide()
        } else {
            if (bean.onlineStatus.isNotEmpty()) {
                statusView.show()
                statusView.text = bean.onlineStatusText
            } else {
                statusView.hide()
            }
        }
        //圈子语音
        val statusAnim = holder.getView<LottieAnimationView>(R.id.lav_status)
        val shadowView = holder.getView<View>(R.id.bg_shadow)
        // A non-zero familyId marks the user as in a family voice room; 0L hides the theme,
        // animation and shadow.
        if (bean.action.familyId != 0L) {
            if (bean.action.theme.length > 0) {
                holder.setText(R.id.family_theme, bean.action.theme).setGone(R.id.family_theme, false)
            } else {
                holder.setGone(R.id.family_theme, true)
            }
            //显示 启动动画
            statusAnim.show()
            statusAnim?.setAnimation("json/ani_family_voice.json")
            if (!statusAnim.isAnimating) {
                statusAnim?.postDelayed({
                    statusAnim.repeatCount = LottieDrawable.INFINITE
                    statusAnim?.playAnimation()
                }, 10)
            }

            try {
                //处理背景

                if (bean.action.themeColor.length > 0) {
                    shadowView.show()
                    val bgColors = ArrayList<Int>()
                    // Replacing "#" inserts an alpha byte. For example, "#FF8800" becomes
                    // "#00FF8800" and "#E6FF8800", so the shadow fades from transparent at the top
                    // to a mostly opaque version of the same colour at the bottom.
                    bgColors.add(GlobalUtils.formatColor((bean.action.themeColor).replace("#", "#00"), R.color.colorPrimary_lib))
                    bgColors.add(GlobalUtils.formatColor((bean.action.themeColor).replace("#", "#E6"), R.color.colorPrimary_lib))
                    val grab = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors.toIntArray())
                    // Only the two bottom corners are rounded, by 8 each.
                    var radius = DensityHelper.getCornerRadii(0, 0, 8, 8)
                    grab.cornerRadii = radius
                    grab.gradientType = GradientDrawable.LINEAR_GRADIENT
                    shadowView.background = grab
                } else {
                    shadowView.hide()
                }


            } catch (e:Exception){
                e.printStackTrace()
            }


        } else {
            holder.setGone(R.id.family_theme, true)
            // inVisible keeps the animation's space in the layout, unlike the hide calls on the
            // other views.
            statusAnim.inVisible()
            statusAnim?.postDelayed({
                if (statusAnim.isAnimating) {
                    statusAnim?.cancelAnimation()
                }
                statusAnim.progress = 0f
            }, 5)
            shadowView.hide()
        }
    }

    /**
     * banner点击事件
     */
    private val bannerItemClick by lazy {
        // A click does nothing when the ad or its touchType is null; otherwise touchType and
        // touchValue are passed to AppHelper.openTouch.
        BGABanner.Delegate<View, AdInfoBean> { banner, itemView, adInfo: AdInfoBean?, position ->
            adInfo?.touchType?.let {
                AppHelper.openTouch(it, adInfo.touchValue)
            }
        }
    }

    /**
     * 填充banner
     */
    private fun convertBanner(holder: BaseViewHolder, ads: List<AdInfoBean>) {
        val banner = holder.getView<BGABanner>(R.id.banner)
        // Adapter and delegate are set again on each bind because the banner view may be reused
        // for another row.
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        banner.setData(ads as List<AdInfoBean>?, null)
        banner?.viewPager?.pageMargin = dp2px(10)
        // Auto-play is off for zero or one ad.
        banner.setAutoPlayAble(ads.size > 1)
    }

}
