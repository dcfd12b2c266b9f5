/*
 * Shows one RecyclerView list that mixes ad banner rows with family cards and can load more pages.
 * The type delegate picks a layout for each position: an element that is a MutableList becomes a
 * banner row, and every other element becomes a family row. onCreateViewHolder sizes the banner
 * once, when the holder is created. convert then sends each item to convertBanner or showFamily,
 * which fill the views from the bean. The banner adapter and the click delegate are created
 * lazily, and every banner row shares them.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.adapter.FamilyListUserAdapter
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.HotFamilyInfo
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration3
import com.veldalin.jiuliao.core.R

class HotFamilyAdapter : BaseDelegateMultiAdapter<Any, BaseViewHolder>(), LoadMoreModule {
    companion object {
        private const val BANNER = 2
        private const val FAMILY = 1
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                // A list element marks a banner row. getOrNull makes an out-of-range position fall
                // back to FAMILY instead of throwing.
                return if (data.getOrNull(position) is MutableList<*>) {
                    BANNER
                } else FAMILY
            }
        })
        // Each type id must be registered with its layout here, or the base adapter cannot inflate
        // rows of that type.
        getMultiTypeDelegate()?.addItemType(FAMILY, R.layout.recycler_item_hot_family)
            ?.addItemType(BANNER, R.layout.item_program_banner)

    }

    private val bannerAdapter: AdBannerAdapter by lazy {
        AdBannerAdapter()
    }
    /**
     * On a click, a missing touchType or touchValue becomes an empty string. Nothing opens when
     * CommonInit has no current activity.
     */
    private val bannerItemCick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        object : BGABanner.Delegate<View, AdInfoBean> {
            override fun onBannerItemClick(banner: BGABanner?, view: View?, bean: AdInfoBean?, i: Int) {
                val touchType = bean?.touchType ?: ""
                val touchValue = bean?.touchValue ?: ""
                CommonInit.instance.getCurrentActivity()?.let {
                    AppHelper.openTouch(touchType, touchValue, it)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Both the holder's type and the item's type are checked, so an item that doesn't match is
        // skipped rather than bound to the wrong layout. Elements of a banner list that are not
        // AdInfoBean are dropped by mapNotNull.
        if (holder.itemViewType == BANNER) {
            if (item is MutableList<*>) {
                convertBanner(holder, item.mapNotNull { it as? AdInfoBean })
            }
        } else {
            (item as? HotFamilyInfo)?.let {
                showFamily(holder, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType).also {
            if (viewType == BANNER) {
                val banner = it.getView<BGABanner>(R.id.banner)
                // The banner keeps a 345:113 aspect ratio across the screen width minus 15dp on
                // each side. For example, a 1080px screen at 3x density gives w = 1080 - 90 = 990,
                // and height = 990 * 113 / 345 ≈ 324px.
                val w = ScreenUtils.getScreenWidth() - dp2px(15) * 2
                //高度 113 宽度  345
                val height = w * 113f / 345f
                banner.layoutParams.height = height.toInt()
            }

        }

    }

    private fun showFamily(holder: BaseViewHolder, item: HotFamilyInfo) {
        //是否有红包
        val canReceiveRedPacket = item.canReceiveRedPacket.equals("True")
        if (canReceiveRedPacket) {
            holder.setVisible(R.id.iv_red_packet, true)
        } else {
            holder.setVisible(R.id.iv_red_packet, false)
        }

        var sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        if (item.bgPic.length > 0) {
            sdvPic.show()
            sdvPic.loadImage(item.bgPic)
        } else {
            sdvPic.hide()
        }

        // The count text is always set, but it is visible only when onlineNum is above zero.
        holder.setText(R.id.tv_user_count, "${item.onlineNum}人")
            .setVisible(R.id.tv_user_count, item.onlineNum > 0)
        val ivHead = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        ivHead.loadImage(item.coverPic, 80f, 80f)
        holder.getView<ImageView>(R.id.sdv_level).setImageResource(ImageHelper.getFamilyLevelPic(item.familyLevel))
        //增加Emoji 的支持
        holder.getView<DraweeSpanTextView>(R.id.tv_name).text =
            EmojiSpanBuilder.buildEmotionSpannable(context, item.familyName)

        //设置热度数据
        val hotLayout = holder.getView<View>(R.id.con_hot)
        val hotView = holder.getView<TextView>(R.id.tv_hot)
        hotView.setTFDinCdc2()
        // A heat score of zero or below hides the whole hot area. Any heatIconNum other than 2 or
        // 3 uses the first background.
        if (item.heatScore <= 0) {
            hotLayout.hide()
        } else {
            hotLayout.show()
            hotView.text = StringHelper.formatNumWithTwoDecimals(item.heatScore)
            hotView.setBackgroundResource(
                when (item.heatIconNum) {
                    2 -> R.drawable.bg_family_hot_2
                    3 -> R.drawable.bg_family_hot_3
                    else -> R.drawable.bg_family_hot_1
                }
            )
        }
        //行为数据
        val actionInfo = item.action
        var llTheme = holder.getView<View>(R.id.ll_theme)
        //同城
        var tvPositon = holder.getView<TextView>(R.id.tv_same_position)
        // When themeColor is empty, the same-province label takes the theme tag's place, and it
        // shows only if sameProvince is non-empty. The two are never visible together.
        if (actionInfo.themeColor.length == 0) {
            llTheme.hide()
            if (item.sameProvince.length > 0) {
                tvPositon.show()
                tvPositon.text = item.sameProvince
            } else {
                tvPositon.hide()
            }
        } else {
            llTheme.show()
            tvPositon.hide()
            val temp = GlobalUtils.formatColor(actionInfo.themeColor)
            // Passing the same colour twice gives the gradient a solid fill. The corner radii come
            // from DensityHelper.
            llTheme.setBackgroundDrawable(getDrawable(intArrayOf(temp, temp)))
            holder.setText(R.id.tv_theme, actionInfo.theme)
        }

        //用户
        val userCellAdapter = FamilyListUserAdapter()
        val userRecycler = holder.getView<RecyclerView>(R.id.recycler_user)
        userRecycler.adapter = userCellAdapter
        userRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        if (userRecycler.itemDecorationCount <= 0) {
            userRecycler.addItemDecoration(
                HorizontalItemDecoration3(dp2px(5f))
            )
        }
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.addDuration = 100
        defaultItemAnimator.moveDuration = 400
        defaultItemAnimator.changeDuration = 400
        userRecycler.itemAnimator = defaultItemAnimator
        // showList is filled only while it is empty and is kept on the item, so later binds reuse
        // it. With more than four online members, it takes the first five in reverse order
        // (indices 4 down to 0). Otherwise it puts an empty FamilyMember first, followed by all
        // online members.
        if (item.showList.size <= 0) {
            if (item.onlineList.size > 4) {
                for (i in 0 until 5) {
                    item.showList.add(item.onlineList[4 - i])
                }
            } else {
                item.showList.add(FamilyMember())
                item.showList.addAll(item.onlineList)
            }
        }

        // showList itself is handed to the cell adapter, so the adapter and the item share the
        // same list.
        userCellAdapter.setNewInstance(item.showList)
    }


    private fun getDrawable(colours: IntArray): Drawable {
        val drawable = GradientDrawable()
        drawable.setColors(colours)
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadii = DensityHelper.getCornerRadii(8, 0, 0, 8)
        return drawable
    }

    /**
     * Every banner row reuses the one lazy bannerAdapter and click delegate. Auto-play is on only
     * when there is more than one ad.
     */
    private fun convertBanner(holder: BaseViewHolder, ads: List<AdInfoBean>) {
        val flBanner = holder.getView<BGABanner>(R.id.banner)
        flBanner.adapter = bannerAdapter
        flBanner.setDelegate(bannerItemCick)
        flBanner.setData(ads, null)
        flBanner.viewPager?.pageMargin = dp2px(10)
        flBanner.setAutoPlayAble(ads.size > 1)
    }
}
