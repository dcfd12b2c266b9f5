/*
 * Renders a mixed list of MultiBean rows as an ad banner (type 2), a user card (type 1) or a
 * family card (type 3), with load-more support. convert picks a binder from the holder's view
 * type, but only calls it when item.content has the runtime type that binder expects; any other
 * content leaves the row as it was. Banner holders get their height fixed once, when the holder is
 * created, and every banner bind reuses one lazily built banner adapter and click delegate. Lottie
 * views are started or reset through short postDelayed calls on every bind, so a recycled holder
 * is brought into the current row's animation state.
 */
package com.veldalin.jiuliao.core.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.veldalin.jiuliao.common.adapter.DynamicListMaleAdapter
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
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

/**
 * 用户列表适配器：轮播图、用户条目、家族条目
 */
class EldUserMaleAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // The type numbers must match the values MultiBean rows report as their item type; convert
        // and onCreateViewHolder compare against the same literals 1, 2 and 3.
        addItemType(2, R.layout.item_program_banner)//轮播图
        addItemType(1, R.layout.item_eld_male_user_list)
        addItemType(3, R.layout.item_eld_male_family_list)

        // tv_action exists in both the user and family layouts, so taps on it in either card reach
        // the adapter's child click listener instead of the row click.
        addChildClickViewIds(R.id.tv_action)
    }

    /**
     * One banner adapter instance is shared by every banner row and is only built the first time a
     * banner is bound.
     */
    private val bannerAdapter: AdBannerAdapter by lazy { AdBannerAdapter() }
    /**
     * Shared click handler: a null bean or a bean whose touchType is null does nothing; otherwise
     * touchType and touchValue go to AppHelper.openTouch.
     */
    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        BGABanner.Delegate<View, AdInfoBean> { _, _, bean, _ ->
            if (bean != null) {
                val touchType = bean.touchType
                if (touchType != null) {
                    AppHelper.openTouch(touchType, bean.touchValue)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                if (item.content is EldUserInfo) {
                    convertItem(holder, item.content as EldUserInfo)
                }
            }
            2 -> {
                if (item.content is MutableList<*>) {
                    // Elements that are not AdInfoBean, including nulls, are dropped, so a list of
                    // [ad, null, "x"] reaches convertBanner as just [ad].
                    val ads = (item.content as MutableList<*>).mapNotNull { it as? AdInfoBean }
                    convertBanner(holder, ads)
                }
            }
            3 -> {
                if (item.content is HotFamilyInfo) {
                    convertFamilyItem(holder, item.content as HotFamilyInfo)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 2) {
            holder.getView<BGABanner>(R.id.banner).apply {
                // Banner width is the screen width minus 10dp on each side, and the height keeps a
                // 355:120 ratio. At density 3 on a 1080px screen: 1080 - 60 = 1020, and 1020 * 120
                // / 355 = 344.78, truncated to 344px.
                val bannerWidth = ScreenUtils.getScreenWidth() - dp2px(10) * 2
                layoutParams.height = (bannerWidth * 120f / 355f).toInt()
            }
        }
        return holder
    }

    /**
     * 用户条目
     */
    private fun convertItem(holder: BaseViewHolder, bean: EldUserInfo) {
        //头像
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        ImageUtils.loadImage(sdvHeader, "${bean.headPic}!160", 68f, 68f)
        //用户昵称
        if (bean.nickname.length > 10) {
            holder.setText(R.id.tv_nick_name, "${bean.nickname.substring(0, 10)}...")
        } else {
            holder.setText(R.id.tv_nick_name, bean.nickname)
        }
        // R.color.black_333 is passed as the fallback color for nickColor.
        holder.setTextColor(R.id.tv_nick_name, GlobalUtils.formatColor(bean.nickColor, R.color.black_333))
        holder.getView<TextView>(R.id.tv_nick_name).setBoldPercent()
        //是否是vip
        if (bean.vip) {
            holder.getView<View>(R.id.iv_vip).show()
        } else {
            holder.getView<View>(R.id.iv_vip).hide()
        }
        //用户信息
        val viewStatus = holder.getView<View>(R.id.view_online_status)
        val userInfo = StringBuilder()
        if (bean.area.isNotEmpty()) {//所在地区
            userInfo.append(bean.area).append(" · ")
        }
        if (bean.age > 0) {
            userInfo.append(bean.age).append("岁 · ")
        }
        //女
        if (bean.sex == "Female") {
            if (bean.marriageStatusText.isNotEmpty()) {
                userInfo.append(bean.marriageStatusText).append(" · ")
            }
            if (bean.professionName.isNotEmpty()) {
                userInfo.append(bean.professionName).append(" · ")
            }
        } else if (bean.sex == "Male") {
            if (bean.incomeText.isNotEmpty()) {
                userInfo.append(bean.incomeText).append(" · ")
            }
            if (bean.professionName.isNotEmpty()) {
                userInfo.append(bean.professionName).append(" · ")
            }
        }
        holder.setText(R.id.tv_user_info, userInfo.toString().removeSuffix(" · "))
        //male story
        if (bean.thumbnails.isNullOrEmpty()) {//没有多图 看看签名
            holder.getView<View>(R.id.recycler_dynamic_male).hide()
            if (bean.mySign.isNotEmpty()) {
                holder.getView<View>(R.id.fl_introduce).show()
                holder.getView<View>(R.id.tv_user_introduce).show()
                holder.setText(R.id.tv_user_introduce, bean.mySign)
            } else {
                holder.getView<View>(R.id.fl_introduce).hide()
            }
        } else {
            holder.getView<View>(R.id.fl_introduce).show()
            holder.getView<View>(R.id.tv_user_introduce).hide()
            holder.getView<View>(R.id.recycler_dynamic_male).show()
            // A new adapter and layout manager are attached on every bind of this row.
            val dynamicMaleAdapter = DynamicListMaleAdapter()
            holder.getView<RecyclerView>(R.id.recycler_dynamic_male).apply {
                adapter = dynamicMaleAdapter
                layoutManager = LinearLayoutManager(this@EldUserMaleAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            }
            dynamicMaleAdapter.setNewInstance(bean.thumbnails?.toMutableList())
        }

        //在线状态
        if (bean.onlineStatus == "Online") {//在线
            viewStatus.show()
            viewStatus.isSelected = true
        } else if (bean.onlineStatus.isEmpty()) {
            viewStatus.hide()
        } else {
            viewStatus.isSelected = false
            viewStatus.show()
        }

        val tvAction = holder.getView<TextView>(R.id.tv_action)
        val lavHello = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // familyId 0 means the user is not in a family voice room; chatUp then decides between the
        // private-chat and greeting states.
        if (bean.action.familyId == 0L) {//没有家族在线
            //1、点击过的
            //2、未点击的
            lavHello.show()
            // playHelloClick is a one-shot flag: the first bind after it is set plays the click
            // animation once and clears it. Later binds stop any playback and jump to the last
            // frame.
            if (bean.chatUp) {//点击过的——私聊
                tvAction.text = "私聊"
                tvAction.textColorResource = R.color.colorAccent_lib
                tvAction.setBackgroundResource(R.drawable.bg_shape_eld_action_new)
                lavHello.setAnimation("json/ani_eld_hello_click_02.json")
                lavHello.postDelayed({
                    lavHello?.apply {
                        repeatCount = 0
                        if (bean.playHelloClick) {
                            bean.playHelloClick = false
                            lavHello.playAnimation()
                        } else {
                            if (lavHello.isAnimating) {//正在播放
                                lavHello.cancelAnimation()//停止播放
                            }
                            lavHello.progress = 1f//显示最后一帧
                        }
                    }
                }, 5)
            } else {//未点击过的--搭讪
                tvAction.text = "搭讪"
                tvAction.textColor = GlobalUtils.formatColor("#FF5074")
                tvAction.setBackgroundResource(R.drawable.bg_shape_eld_action_chat_up_new)
                lavHello.setAnimation("json/ani_eld_hello.json")
                // Only rows whose adapter position is a multiple of 6 (0, 6, 12, …) loop the
                // greeting animation. The others are reset to the first frame. NO_POSITION (-1)
                // gives -1 % 6 = -1, so it takes the reset branch.
                if (holder.adapterPosition % 6 == 0) {
                    if (!lavHello.isAnimating)//未在播放
                        lavHello.postDelayed({
                            lavHello?.apply {
                                repeatCount = ValueAnimator.INFINITE
                                playAnimation()
                            }
                        }, 10)//开始播放
                } else {
                    lavHello.postDelayed({
                        lavHello?.apply {
                            if (isAnimating) {//正在播放
                                cancelAnimation()//停止播放
                            }
                            progress = 0f//显示第一帧
                        }
                    }, 5)
                }
            }
        } else {//有家族在线
            // While the user is in a family voice room, the greeting animation is hidden and the
            // button becomes a plain colored label with no background or right padding.
            lavHello.hide()
            tvAction.text = "语音热聊中"
            tvAction.rightPadding = dp2px(0)
            tvAction.setBackgroundResource(0)
            tvAction.textColor = GlobalUtils.formatColor("#FF528C")
        }
        //家族语音播放动画
        val lavStatus = holder.getView<LottieAnimationView>(R.id.lav_status)
        val bgAni = holder.getView<View>(R.id.bg_ani)
        if (bean.action.familyId != 0L) {//有家族在线
            lavStatus.show()
            lavStatus.setAnimation("json/ani_family_voice.json")
            if (!lavStatus.isAnimating)//未在播放
                lavStatus.postDelayed({
                    lavStatus?.apply {
                        repeatCount = ValueAnimator.INFINITE
                    }
                    lavStatus?.playAnimation()
                }, 10)//开始播放
            try {//背景
                if (bean.action.themeColor.isNotEmpty()) {
                    bgAni.show()
                    val colors = ArrayList<Int>()
                    // Every "#" in themeColor is replaced to add an alpha prefix, so a 6-digit
                    // color such as "#FF528C" becomes "#00FF528C" for the top and "#E6FF528C" for
                    // the bottom of the gradient. colorPrimary_lib is passed as the fallback for
                    // each.
                    colors.add(GlobalUtils.formatColor(bean.action.themeColor.replace("#", "#00"), R.color.colorPrimary_lib))
                    colors.add(GlobalUtils.formatColor(bean.action.themeColor.replace("#", "#E6"), R.color.colorPrimary_lib))
                    val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
                    gradientDrawable.cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                    bgAni.backgroundDrawable = gradientDrawable
                } else {
                    bgAni.hide()
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        } else {
            // The voice animation is reset to its first frame so that a recycled holder does not
            // keep looping it.
            lavStatus.inVisible()
            lavStatus.postDelayed({
                lavStatus?.apply {
                    if (isAnimating) {//正在播放
                        cancelAnimation()//停止播放
                    }
                    progress = 0f//显示第一帧
                }
            }, 5)//停止播放
            bgAni.hide()
        }

        val ivReal = holder.getView<ImageView>(R.id.iv_real)
        if (bean.headRealPeople) {
            ivReal.show()
        } else {
            ivReal.hide()
        }
    }

    //家族列表
    private fun convertFamilyItem(holder: BaseViewHolder, bean: HotFamilyInfo) {
        //头像
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        ImageUtils.loadImage(sdvHeader, bean.coverPic, 68f, 68f)
        holder.setText(R.id.tv_family_name, bean.familyName)
        val tvAction = holder.getView<TextView>(R.id.tv_action)
        val lavStatus = holder.getView<LottieAnimationView>(R.id.lav_status)//家族语音播放动画
        //热度
        val tvHot = holder.getView<TextView>(R.id.tv_hot).apply { setTFDinCdc2() }
        // A heat score of zero or less hides the badge.
        if (bean.heatScore <= 0L) {
            tvHot.hide()
        } else {
            tvHot.show()
            tvHot.text = StringHelper.formatNumWithTwoDecimals(bean.heatScore)
            // heatIconNum 2 or 3 selects its own badge background. Every other value, including 1
            // and 0, falls back to the hot_1 background.
            when (bean.heatIconNum) {
                2 -> {
                    tvHot.setBackgroundResource(R.drawable.bg_eld_family_hot_2)
                }
                3 -> {
                    tvHot.setBackgroundResource(R.drawable.bg_eld_family_hot_3)
                }
                else -> {
                    tvHot.setBackgroundResource(R.drawable.bg_eld_family_hot_1)
                }
            }
        }

        val bacAni = holder.getView<View>(R.id.bg_ani)

        // Here the gradient is built without first checking themeColor for emptiness, unlike the
        // user card.
        if (bean.action.familyId != 0L) {//有家族在线
            tvAction.text = "语音热聊中"
            lavStatus.show()
            lavStatus.setAnimation("json/ani_family_voice.json")
            if (!lavStatus.isAnimating) {//未在播放
                logger("开始播放 ${bean.familyName}")
                lavStatus.postDelayed({
                    lavStatus.repeatCount = ValueAnimator.INFINITE
                    lavStatus?.playAnimation()
                }, 10)//开始播放
            }
            bacAni.show()
            try {
                val colors = ArrayList<Int>()
                colors.add(GlobalUtils.formatColor(bean.action.themeColor.replace("#", "#00"), R.color.colorPrimary_lib))
                colors.add(GlobalUtils.formatColor(bean.action.themeColor.replace("#", "#E6"), R.color.colorPrimary_lib))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
                gradientDrawable.cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                bacAni.backgroundDrawable = gradientDrawable
            } catch (e: Exception) {
                e.printStackTrace();
            }
        } else {
            // When no family voice session is active, the action label is cleared and the voice
            // animation and gradient are stopped and hidden.
            tvAction.text = ""
            lavStatus.inVisible()
            lavStatus.postDelayed({
                if (lavStatus.isAnimating) {//正在播放
                    logger("停止播放 ${bean.familyName}")
                    lavStatus?.cancelAnimation()//停止播放
                }
                lavStatus.progress = 0f
            }, 5)//停止播放
            bacAni.hide()
        }

        // Shows the online member count followed by "人".
        holder.setText(R.id.tv_user_count, "${bean.onlineNum}人")//在线人数

        val familyUserAdapter = FamilyListUserAdapter()
        familyUserAdapter.adapterAnimation

        // The holder's RecyclerView is reused across binds while a fresh adapter and layout
        // manager are set each time.
        val recyclerUser = holder.getView<RecyclerView>(R.id.recycler_user)
        recyclerUser.apply {
            adapter = familyUserAdapter
            layoutManager = LinearLayoutManager(this@EldUserMaleAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            // Decorations accumulate on a reused RecyclerView, so the 5dp spacing is added only
            // when none exists yet.
            if (itemDecorationCount <= 0) {
                addItemDecoration(HorizontalItemDecoration3(dp2px(5f)))
            }
            // Add and remove animations run for 100ms, while move and change animations run for
            // 400ms.
            val defaultItemAnimator = DefaultItemAnimator()
            defaultItemAnimator.removeDuration = 100
            defaultItemAnimator.addDuration = 100
            defaultItemAnimator.moveDuration = 400
            defaultItemAnimator.changeDuration = 400
            itemAnimator = defaultItemAnimator
        }
        // showList lives on the bean and is filled only while it is empty, so later binds of the
        // same bean reuse it. With more than 4 online members, the first five are added in reverse
        // order: [a,b,c,d,e,f] becomes [e,d,c,b,a]. Otherwise a blank FamilyMember comes first,
        // then all members in order: [a,b] becomes [blank,a,b], and an empty list becomes [blank].
        if (bean.showList.count() <= 0) {//没有Item 先赋值一次 展示用
            if (bean.onlineList.size > 4) {
                for (i in 0 until 5) {
                    bean.showList.add(bean.onlineList[4 - i])
                }
            } else {
                bean.showList.add(FamilyMember())
                bean.showList.addAll(bean.onlineList)
            }
        }
        // The bean's own showList object is handed to the adapter.
        familyUserAdapter.setNewInstance(bean.showList)
    }

    /**
     * Each bind re-attaches the shared adapter and delegate and replaces the data. Auto-play is
     * enabled only when there are at least two ads, and pages are 10dp apart.
     */
    private fun convertBanner(holder: BaseViewHolder, ads: List<AdInfoBean>) {
        holder.getView<BGABanner>(R.id.banner).apply {
            adapter = bannerAdapter
            setDelegate(bannerItemClick)
            setData(ads, null)
            viewPager?.pageMargin = dp2px(10)
            setAutoPlayAble(ads.size > 1)
        }
    }
}
