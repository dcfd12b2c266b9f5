/*
 * Binds a load-more list that mixes two row kinds: an image banner (type 2) and user cards (type
 * 1). Each MultiBean's content is checked against the type its row expects, and a row whose
 * content does not match is left unbound. The banner height is fixed once when its holder is
 * created, and its data is refreshed on every bind. All banner rows share one lazily created
 * banner adapter and one click delegate.
 */
package com.veldalin.jiuliao.core.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.constant.BannerTouchType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R

/**
 * 用户列表（含banner）
 */
class EldRecommendAdapter :  BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>() ,LoadMoreModule {

    init {
        // 2: banner, 1: 普通用户条目
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_recommend_list)
        // Taps on this view go to the adapter's child-click listener, not its item-click listener.
        addChildClickViewIds(R.id.iv_play_call)

    }

    /**
     * 图片轮播
     */
    private val bannerAdapter by lazy {
        // One instance is reused for every banner row bound by this adapter.
        AdBannerAdapter()
    }
    private val bannerItemCick by lazy {
        object : BGABanner.Delegate<View, AdInfoBean> {
            override fun onBannerItemClick(banner: BGABanner?, view: View?, bean: AdInfoBean?, position: Int) {
                // A null bean has a null touchType, so it falls into the else branch and passes
                // two empty strings to openTouch.
                if (bean?.touchType == BannerTouchType.Url) {
                    val bundle = Bundle()
                    bundle.putString("web_url", bean?.touchValue)
                    // The go-home flag is set to false explicitly for pages opened from the
                    // banner.
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    ARouter.getInstance().build("/common/activity/WebActivity")
                            .with(bundle).navigation()
                } else {
                    AppHelper.openTouch(bean?.touchType ?: "", bean?.touchValue ?: "")
                }
            }
        }
    }

    /**
     * The view type, not the content's class, picks the branch.
     */
    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            2 -> {
                // Entries that are not AdInfoBean are dropped. An empty list is still passed to
                // the banner.
                if (item.content is MutableList<*>) {
                    val list = ArrayList<AdInfoBean>()
                    (item.content as MutableList<*>).forEach {
                        if (it is AdInfoBean)
                            list.add(it)
                    }
                    convertBanner(holder, list)
                }
            }
            1 -> {
                (item.content as? EldUserInfo)?.let {
                    convertNormal(holder, it)
                }
            }
        }
    }

    /**
     * The banner height depends only on screen width, so it is computed once per holder rather
     * than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        logger("onCreateViewHolder itemViewType:" + viewType)
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 2) {
            val mBanner = holder.getView<BGABanner>(R.id.banner)
            // The banner is the screen width minus 10dp on each side, and its height keeps a
            // 355:120 ratio; for example, a width of 1000 px gives a height of 338 px.
            val mBannerWidth = ScreenUtils.getScreenWidth() - dp2px(10) * 2
            val mBannerLp = mBanner.layoutParams
            mBannerLp.height = (mBannerWidth * 120f / 355f).toInt()
        }
        return holder
    }
    /**
     * 展示banner
     */

    private fun convertBanner(holder: BaseViewHolder, ads: MutableList<AdInfoBean>) {
        val mBanner = holder.getView<BGABanner>(R.id.banner)
        // The adapter and delegate are set again on every bind because a recycled holder may carry
        // an earlier banner's state.
        mBanner.setAdapter(bannerAdapter)
        mBanner.setDelegate(bannerItemCick)
        mBanner.setData(ads, null)
        mBanner.viewPager?.pageMargin = dp2px(10)
        // A single ad stays still; auto-play starts only when there are at least two ads.
        mBanner.setAutoPlayAble(ads.size > 1)
    }


    private fun convertNormal(holder: BaseViewHolder, item: EldUserInfo) {
        // Names longer than six characters keep their first six and gain "…"; an eight-character
        // name therefore shows six characters plus the ellipsis.
        val nickname = if (item.nickname.length > 6) {
            item.nickname.substring(0, 6) + "…"
        } else item.nickname
        // The age plus "岁 " is always shown, and the area is cut to four characters plus "…" when
        // it is longer.
        val area = if (item.area.length > 4) {
            item.age.toString() + "岁 " + item.area.substring(0, 4) + "…"
        } else item.age.toString() + "岁 " + item.area

        holder.setTextColor(R.id.anchor_nickname, GlobalUtils.formatColor(item.nickColor, R.color.white))
                .setText(R.id.anchor_nickname, nickname)
                .setText(R.id.anchor_city, area).setGone(R.id.iv_vip, !item.vip).run {
                    ImageUtils.loadImage(this.getView<SimpleDraweeView>(R.id.anchorPicture), item.videoPic + "!350", 150f, 150f)
                    this.setGone(R.id.iv_free_tag, !item.freeTime)
                    val tvAuthorStatus = this.getView<TextView>(R.id.tv_author_status)
                    // There are three outcomes: exactly "Online" shows the text with one dot, an
                    // empty status hides the view, and any other value shows the text with the
                    // other dot.
                    if (item.onlineStatus == "Online") {
                        tvAuthorStatus.text = item.onlineStatusText
                        tvAuthorStatus.show()
                        val drawable = ContextCompat.getDrawable(context, R.drawable.shape_eld_status_dot)
                        if (drawable != null) {
                            // setCompoundDrawables uses the drawable's existing bounds, so they
                            // are set to its minimum size first or the dot would not appear.
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            tvAuthorStatus.setCompoundDrawables(drawable, null, null, null)
                        }
                    } else {
                        if (item.onlineStatus.isEmpty())
                            // Holders are recycled, so the other branches call show() to undo this
                            // hide.
                            tvAuthorStatus.hide()
                        else {
                            tvAuthorStatus.show()
                            tvAuthorStatus.text = item.onlineStatusText
                            val drawable = ContextCompat.getDrawable(context, R.drawable.shape_eld_status_dot_no)
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                tvAuthorStatus.setCompoundDrawables(drawable, null, null, null)
                            }

                        }
                    }
                }

    }
}
