/*
 * Backs a load-more list that mixes three row kinds: user cards (type 1), an ad banner (type 2)
 * and family cards (type 3). Each row's MultiBean content is cast to the bean its type expects,
 * and a row whose content does not match is left unbound. User cards show either a greeting button
 * or a live-voice indicator, depending on whether the user's action carries a family id. Lottie
 * state is rebuilt or reset on every bind, because recycled holders keep whatever animation the
 * previous row left running.
 */
package com.veldalin.jiuliao.core.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.adapter.FamilyListUserAdapter
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.HotFamilyInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration3
import com.veldalin.jiuliao.core.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource

class PAEldUserMaleAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * The type numbers here must match the ones convert and onCreateViewHolder switch on.
     * Registering lav_hello as a child-click id routes taps on the greeting animation to the
     * adapter's child click listener.
     */
    init {
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_male_user_list_pa)
        addItemType(3, R.layout.item_eld_male_family_list)
        addChildClickViewIds(R.id.lav_hello)
    }

    /**
     * A single lazily created adapter that every banner holder binds to.
     */
    private val bannerAdapter: AdBannerAdapter by lazy { AdBannerAdapter() }

    /**
     * Ads with no touchType are ignored on click. Otherwise the ad's touchType and touchValue are
     * handed to AppHelper.openTouch.
     */
    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        BGABanner.Delegate<View, AdInfoBean> { _, _, t, _ ->
            t?.touchType?.also { type ->
                AppHelper.openTouch(type, t.touchValue)
            }
        }
    }

    /**
     * Dispatches on the holder's view type, not on the item, so the content cast is the only check
     * that the bean fits the layout.
     */
    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                (item.content as? EldUserInfo)?.also {
                    convertItem(holder, it)
                }
            }
            2 -> {
                (item.content as? MutableList<*>)?.also { list ->
                    val ads = list.mapNotNull { it as? AdInfoBean }
                    convertBanner(holder, ads)
                }
            }
            3 -> {
                (item.content as? HotFamilyInfo)?.also {
                    convertFamilyItem(holder, it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        logger("onCreateViewHolder itemViewType:$viewType")
        val vh = super.onCreateViewHolder(parent, viewType)
        // Only banner holders are resized, once at creation, so rebinding never recomputes the
        // height.
        if (viewType == 2) {
            //设置banner的高度
            val banner = vh.getView<BGABanner>(R.id.banner)
            // Width is the screen minus 10dp on each side, and the height keeps a 355:120 ratio.
            // Example: a 1080px screen at 3x density gives h = 1080 − 60 = 1020 and a height of
            // 1020 × 120 / 355 ≈ 344px.
            val h = ScreenUtils.getScreenWidth() - (dp2px(10) * 2)
            banner.layoutParams.height = (h * 120F / 355F).toInt()
        }
        return vh
    }

    private fun convertItem(holder: BaseViewHolder, bean: EldUserInfo) {
        ImageUtils.loadImage(
            holder.getView<SimpleDraweeView>(R.id.sdv_header),
            bean.headPic + "!160",
            60F,
            60F
        )
        val tvName = holder.getView<TextView>(R.id.tv_nick_name)
        tvName.setBoldPercent()
        // Names longer than 7 characters are cut to their first 7 plus an ellipsis, so a
        // 9-character name shows 7 characters and "…".
        val name: String = if (bean.nickname.length > 7) {
            "${bean.nickname.substring(0, 7)}…"
        } else {
            bean.nickname
        }
        holder.setText(R.id.tv_nick_name, name)
            .setTextColor(
                R.id.tv_nick_name,
                GlobalUtils.formatColor(bean.nickColor, R.color.black_333)
            )
        val onlineFlag = holder.getView<View>(R.id.view_online_status)
        val rv = holder.getView<RecyclerView>(R.id.rv_user_info)
        // Rebuilds the tag row on each bind. Tags come in fixed order: area, then age, then two
        // sex-dependent fields, and any empty value or an age of 0 is skipped.
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val tags = mutableListOf<String>()
        if (bean.area.isNotEmpty()) {
            tags.add(bean.area)
        }
        if (bean.age > 0) {
            tags.add(bean.age.toString() + "岁")
        }
        // Female users show profession then education; every other value shows income then
        // profession. Example: a male aged 30 with area "A" and income "B" gives ["A", "30岁",
        // "B"].
        if (bean.sex == "Female") {
            if (bean.professionName.isNotEmpty()) {
                tags.add(bean.professionName)
            }
            if (bean.education.isNotEmpty()) {
                tags.add(bean.education)
            }
        } else {
            if (bean.incomeText.isNotEmpty()) {
                tags.add(bean.incomeText)
            }
            if (bean.professionName.isNotEmpty()) {
                tags.add(bean.professionName)
            }
        }
        rv.adapter = TagTopAdapter(tags)


        val thumbnails = bean.thumbnails
        // With no thumbnails, the intro frame stays visible only when there is a signature to
        // show. With thumbnails, the frame holds the thumbnail strip and the signature text is
        // hidden.
        if (thumbnails.isNullOrEmpty()) {
            holder.getView<View>(R.id.recycler_dynamic_male).hide()//隐藏展示的动态圈
            if (bean.mySign.isNotEmpty()) {
                holder.getView<View>(R.id.fl_introduce).show()
                holder.getView<View>(R.id.tv_user_introduce).show()
                holder.setText(R.id.tv_user_introduce, bean.mySign)
            } else {
                holder.getView<View>(R.id.fl_introduce).hide()
            }
        } else {
            holder.getView<View>(R.id.fl_introduce).show()
            holder.getView<View>(R.id.tv_user_introduce).hide()//隐藏个介
            holder.getView<View>(R.id.recycler_dynamic_male).show()//显示展示的动态圈
            val thumBinder = XyDynamicListMaleAdapter()
            val rv = holder.getView<RecyclerView>(R.id.recycler_dynamic_male)//展示的动态圈
            rv.adapter = thumBinder
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            thumBinder.setNewInstance(bean.thumbnails?.toMutableList())
        }
        // Only "Online" shows the dot and selects it. An empty status and any other status both
        // hide it, but only the latter also clears the selected state.
        if (bean.onlineStatus == "Online") {
            onlineFlag.show()
            onlineFlag.isSelected = true
        } else if (bean.onlineStatus.isEmpty()) {
            onlineFlag.hide()
        } else {
            onlineFlag.isSelected = false
            onlineFlag.hide()
        }
        val helloDrawable = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // The greeting button appears only when the user is not in a family voice action. The
        // voice indicator further down uses the opposite test, so a card shows one or the other.
        if (bean.action.familyId == 0L) {
            helloDrawable.show()
            holder.setGone(R.id.tv_hello, false)
                .setGone(R.id.iv_hello, false)
            // chatUp switches the button to "聊天", with colour, background and animation chosen by
            // sex. The animation is then settled after a short post to the view's queue.
            if (bean.chatUp) {
                holder.setText(R.id.tv_hello, "聊天")
                if (bean.sex == "Female") {
                    holder.setTextColor(
                        R.id.tv_hello,
                        GlobalUtils.formatColor("#9580FF")
                    )
                        .setImageResource(
                            R.id.iv_hello,
                            R.mipmap.bg_chat_hello_pa
                        )
                    helloDrawable.setAnimation("json/ani_eld_hello_click_02.json")
                } else {
                    holder.setTextColor(
                        R.id.tv_hello,
                        GlobalUtils.getColor(R.color.app_main)
                    )
                        .setImageResource(
                            R.id.iv_hello,
                            R.mipmap.bg_strike_up_hello_pa
                        )
                    helloDrawable.setAnimation("json/ani_eld_hello_click_03.json")
                }

                /**
                 * 延迟5毫秒
                 */
                helloDrawable.postDelayed({
                    if (helloDrawable == null) return@postDelayed
                    helloDrawable.repeatCount = 0

                    // playHelloClick is a one-shot flag: it is cleared here, so the click
                    // animation plays once and later rebinds jump straight to the last frame.
                    if (bean.playHelloClick) {
                        bean.playHelloClick = false
                        helloDrawable.playAnimation()
                    } else {
                        if (helloDrawable.isAnimating) {
                            helloDrawable.cancelAnimation()
                        }
                        helloDrawable.progress = 1f
                    }
                }, 5L)
            } else {
                holder.setText(R.id.tv_hello, "搭讪")
                    .setTextColor(R.id.tv_hello, GlobalUtils.getColor(R.color.app_main))
                    .setImageResource(R.id.iv_hello, R.mipmap.bg_strike_up_hello_pa)

                helloDrawable.setAnimation("json/ani_eld_hello.json")

                // Only adapter positions 0, 6, 12 and so on loop the "搭讪" animation forever
                // (repeatCount −1). Every other position is stopped and reset to frame 0, so a
                // recycled view doesn't keep looping.
                if (holder.adapterPosition % 6 == 0) {
                    if (!helloDrawable.isAnimating) {
                        helloDrawable.postDelayed({
                            if (helloDrawable == null) return@postDelayed
                            helloDrawable.repeatCount = -1
                            helloDrawable.playAnimation()
                        }, 10L)
                    }
                } else {
                    helloDrawable.postDelayed({
                        if (helloDrawable == null) return@postDelayed
                        if (helloDrawable.isAnimating) {
                            helloDrawable.cancelAnimation()
                        }
                        helloDrawable.progress = 0F
                    }, 5L)
                }
            }
        } else {
            holder.setGone(R.id.lav_hello, true)
                .setGone(R.id.tv_hello, true)
                .setGone(R.id.iv_hello, true)
        }

        val voiceStatus = holder.getView<LottieAnimationView>(R.id.lav_status)
        val bgAni = holder.getView<View>(R.id.bg_ani)
        // A non-zero family id means the user is in a voice room. The indicator then loops, and a
        // theme-coloured gradient is drawn behind the card when a theme colour is present.
        if (bean.action.familyId != 0L) {
            voiceStatus.show()
            voiceStatus.setAnimation("json/ani_family_voice.json")
            if (!voiceStatus.isAnimating) {
                voiceStatus.postDelayed(
                    {
                        voiceStatus?.repeatCount = -1
                        voiceStatus?.playAnimation()
                    },
                    10L
                )
            }
            // Any exception while parsing the theme colour or building the gradient is caught and
            // printed, so the rest of the bind still runs.
            try {
                if (bean.action.themeColor.isNotEmpty()) {
                    bgAni.show()
                    val colors = mutableListOf<Int>()
                    // Inserting an alpha byte after "#" derives two shades of one colour:
                    // "#FF5500" becomes fully transparent "#00FF5500" and about 90%-opaque
                    // "#E6FF5500". The top-to-bottom gradient therefore fades in toward the
                    // bottom.
                    colors.add(
                        GlobalUtils.formatColor(
                            bean.action.themeColor.replace(
                                "#",
                                "#00"
                            ), R.color.colorPrimary_lib
                        )
                    )

                    colors.add(
                        GlobalUtils.formatColor(
                            bean.action.themeColor.replace(
                                "#",
                                "#E6"
                            ), R.color.colorPrimary_lib
                        )
                    )
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        colors.toIntArray()
                    ).apply {
                        cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                        gradientType = GradientDrawable.RECTANGLE
                    }
                    bgAni.backgroundDrawable = drawable
                } else {
                    bgAni.hide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // inVisible keeps the indicator's layout space while hiding it. The post then stops
            // any loop started by a previous row and rewinds to frame 0.
            voiceStatus.inVisible()
            voiceStatus.postDelayed({
                if (voiceStatus != null && voiceStatus.isAnimating) {
                    voiceStatus?.cancelAnimation()
                }
                voiceStatus?.progress = 0F
            }, 5L)
            bgAni.hide()
        }
        // Both badges are shown only when their flag is true; setGone receives the negated flag.
        holder.setGone(R.id.iv_real, !bean.headRealPeople)
        holder.setGone(R.id.iv_vip, !bean.vip)//倒反一下
    }

    private fun convertFamilyItem(holder: BaseViewHolder, bean: HotFamilyInfo) {
        ImageUtils.loadImage(
            holder.getView<SimpleDraweeView>(R.id.sdv_header),
            bean.coverPic,
            60F,
            60F
        )
        holder.setText(R.id.tv_family_name, bean.familyName)
        val actionView = holder.getView<TextView>(R.id.tv_action)
        val voiceStatus = holder.getView<LottieAnimationView>(R.id.lav_status)

        val tvHot = holder.getView<TextView>(R.id.tv_hot)
        tvHot.setTFDinCdc2()
        // A heat score of 0 or below hides the label. heatIconNum 2 and 3 pick their own
        // backgrounds, and any other value falls back to the level-1 background.
        if (bean.heatScore <= 0) {
            tvHot.hide()
        } else {
            tvHot.show()
            tvHot.text = StringHelper.formatNumWithTwoDecimals(bean.heatScore)
            val d = when (bean.heatIconNum) {
                2 -> R.drawable.bg_eld_family_hot_2
                3 -> R.drawable.bg_eld_family_hot_3
                else -> R.drawable.bg_eld_family_hot_1
            }
            tvHot.backgroundResource = d
        }

        val bgAni = holder.getView<View>(R.id.bg_ani)
        // While the family is in voice chat, the label reads "语音热聊中", the indicator loops, and the
        // gradient is built from the theme colour. The gradient uses the same alpha derivation as
        // on user cards but has no empty-colour check.
        if (bean.action.familyId != 0L) {
            //正在语音
            actionView.text = "语音热聊中"
            voiceStatus.show()
            voiceStatus.setAnimation("json/ani_family_voice.json")
            if (!voiceStatus.isAnimating) {
                logger("开始播放 ${bean.familyName}")
                voiceStatus.postDelayed(
                    {
                        voiceStatus.repeatCount = -1
                        voiceStatus?.playAnimation()
                    },
                    10L
                )
            }
            bgAni.show()
            try {
                val colors = mutableListOf<Int>()
                colors.add(
                    GlobalUtils.formatColor(
                        bean.action.themeColor.replace(
                            "#",
                            "#00"
                        ), R.color.colorPrimary_lib
                    )
                )

                colors.add(
                    GlobalUtils.formatColor(
                        bean.action.themeColor.replace(
                            "#",
                            "#E6"
                        ), R.color.colorPrimary_lib
                    )
                )
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    colors.toIntArray()
                ).apply {
                    cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                    gradientType = GradientDrawable.RECTANGLE
                }
                bgAni.backgroundDrawable = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The family card stops its voice animation the same way the user card does, so a
            // recycled holder does not keep playing.
            voiceStatus.inVisible()
            voiceStatus.postDelayed({
                if (voiceStatus != null && voiceStatus.isAnimating) {
                    logger("停止播放 ${bean.familyName}")
                    voiceStatus?.cancelAnimation()
                }
                voiceStatus.progress = 0F
            }, 5L)
            bgAni.hide()
        }
        holder.setText(R.id.tv_user_count, "${bean.onlineNum}人")

        // Each bind creates a fresh member adapter and item animator for the nested list.
        val adapter = FamilyListUserAdapter()
        adapter.adapterAnimation
        val rv = holder.getView<RecyclerView>(R.id.recycler_user)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The nested RecyclerView survives recycling with its decorations attached, so the 5dp
        // spacing is added only when none exists. Without this check the gaps would grow on each
        // rebind.
        if (rv.itemDecorationCount <= 0) {
            rv.addItemDecoration(HorizontalItemDecoration3(dp2px(5F)))
        }
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.removeDuration = 100L
        defaultItemAnimator.addDuration = 100L
        defaultItemAnimator.moveDuration = 400L
        defaultItemAnimator.changeDuration = 400L
        rv.itemAnimator = defaultItemAnimator


        // showList is filled only while empty and is stored on the bean, so later binds of the
        // same family reuse it unchanged. With more than 4 online members, indices 4 down to 0 are
        // taken: 7 members give [m4, m3, m2, m1, m0]. Otherwise a blank FamilyMember is placed
        // first, so 3 members give 4 entries.
        if (bean.showList.size <= 0) {
            if (bean.onlineList.size > 4) {
                //超过4个时倒序取前五个
                repeat(5) {
                    bean.showList.add(bean.onlineList[4 - it])
                }
            } else {
                //先增加一个空成员，再取全部
                bean.showList.add(FamilyMember())
                bean.showList.addAll(bean.onlineList)
            }

        }
        adapter.setNewInstance(bean.showList)
    }

    /**
     * Rebinding replaces the banner's adapter, click delegate and data each time. Auto-play is
     * enabled only when there is more than one ad, so a single ad stays still.
     */
    private fun convertBanner(holder: BaseViewHolder, ads: List<AdInfoBean>) {
        val banner = holder.getView<BGABanner>(R.id.banner)
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        banner.setData(ads, null)
        banner.viewPager?.pageMargin = dp2px(10)
        banner.setAutoPlayAble(ads.size > 1)
    }

}
