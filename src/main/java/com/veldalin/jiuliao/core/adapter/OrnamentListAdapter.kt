/*
 * Drives a list that mixes title rows, empty-text rows and ornament rows, and tracks which
 * ornaments are equipped and which one is selected. A full bind goes through convert. A refresh
 * with an ORNAMENT_TAG_SELECT or ORNAMENT_TAG_WEAR payload rebinds only the selection frame or
 * only the equipped marker. Binding writes into equipMap and selInfo as a side effect, so both
 * reflect only rows bound so far. clear resets both but leaves the data list alone.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.jiuliao.common.constant.ViewOperators
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.setViewBgDrawable
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.TagView
import com.veldalin.jiuliao.core.R

/**
 * @desc:    装饰列表
 */
class OrnamentListAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Maps the hashCode of prodId to the holder position where that held, equipped item was last
     * bound. Rows bound as not equipped drop their key. MAX_CAPACITY is only the initial capacity;
     * nothing here limits the size.
     */
    val equipMap: HashMap<Int, Int> by lazy { HashMap<Int, Int>(MAX_CAPACITY) }
    /**
     * When true, ornament rows show the medal picture at 16dp height in place of the regular 95 by
     * 75 picture.
     */
    var medal: Boolean = false
    /**
     * The selected item bound most recently, with selIndex set to its position; it is null before
     * any selected row is bound and after clear.
     */
    var selInfo: OrnamentCenterDressItem? = null

    companion object {
        /**
         * Serves both as the view type of title rows and as the payload that refreshes only the
         * selection frame.
         */
        const val ORNAMENT_TAG_SELECT = 1 //正在选中的
        /**
         * Serves both as the view type of empty-text rows and as the payload that refreshes only
         * the equipped marker.
         */
        const val ORNAMENT_TAG_WEAR = 2 //正在佩戴的
        const val MAX_CAPACITY = 3 //容量，最大装载量
    }

    init {
        addItemType(ORNAMENT_TAG_SELECT, R.layout.item_ornament_title_list)
        addItemType(ORNAMENT_TAG_WEAR, R.layout.item_ornament_empty_list)
        addItemType(0, R.layout.item_ornament_list)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // The frame background is set once per created ornament holder, because convert and the
        // payload path only toggle its visibility.
        if (viewType == 0) {

            holder.getView<View>(R.id.v_select)
                .setViewBgDrawable("#9D95D5", 8, ViewOperators.NONE, true, 2)
        }
        return holder
    }

    /*局部刷新*/
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. Otherwise only the last payload counts, so when
        // SELECT and WEAR are merged and WEAR is last, the selection frame is not refreshed.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (ForceUtils.isIndexNotOutOfBounds(position, data)) {
                if (payloads.last() == ORNAMENT_TAG_SELECT) {
                    selOrnamentView(holder, data[position])
                } else if (payloads.last() == ORNAMENT_TAG_WEAR) {
                    wearOrnamentView(holder, data[position])
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {

        when (holder.itemViewType) {
            0 -> {
                // Content that is not an OrnamentCenterDressItem leaves the row unbound.
                val bean = item.content as? OrnamentCenterDressItem ?: return
                val sdvOrnamentHeader = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                val sdvOrnamentMedalHeader = holder.getView<SimpleDraweeView>(R.id.sdv_medal)
                if (medal) {
                    sdvOrnamentHeader?.inVisible()
                    sdvOrnamentMedalHeader?.show()
                    ImageUtils.loadImageWithHeight2(sdvOrnamentMedalHeader, bean.prodPic, dp2px(16f))
                } else {
                    sdvOrnamentHeader?.show()
                    sdvOrnamentMedalHeader?.hide()
                    ImageUtils.loadImage(sdvOrnamentHeader, bean.prodPic, 95f, 75f)
                }


                holder.setText(R.id.tv_ornament_name, bean.prodName)
                val tvLt = holder.getView<TagView>(R.id.tv_left_tag)
                // Each tag view is shown only for non-empty text: the left tag uses
                // initProgramTag(1) and the right tag uses initProgramTag(3).
                if (bean.leftTag.isNotEmpty()) {
                    tvLt.show()
                    tvLt.initProgramTag(1)
                    tvLt.setData(bean.leftTag)
                } else tvLt.hide()

                val tvRt = holder.getView<TagView>(R.id.tv_right_tag)
                if (bean.rightTag.isNotEmpty()) {
                    tvRt.show()
                    tvRt.initProgramTag(3)
                    tvRt.setData(bean.rightTag)
                } else tvRt.hide()

                if (bean.surplusDay.isNullOrEmpty()) {
                    holder.setGone(R.id.tv_validity_time, true)
                } else {
                    holder.setVisible(R.id.tv_validity_time, true)
                        .setText(R.id.tv_validity_time, bean.surplusDay ?: "")
                }
                // Full binds also refresh the equip and selection state, so equipMap and selInfo
                // change whenever a row scrolls into view.
                wearOrnamentView(holder, item)
                selOrnamentView(holder, item)
            }
            ORNAMENT_TAG_SELECT -> {
                val title = item.content
                if (title is String) {
                    holder.setText(R.id.tv_title, title)

                }
            }
            ORNAMENT_TAG_WEAR -> {
                val emptyTitle = item.content

                if (emptyTitle is String) {
                    holder.setText(R.id.tv_empty_content, emptyTitle)
                }

            }
        }
    }

    /*佩戴局部刷新*/
    private fun wearOrnamentView(holder: BaseViewHolder, item: MultiBean) {
        val bean = item.content as? OrnamentCenterDressItem ?: return
        // Only held items change equipMap; rows that are not held hide iv_equip.
        if (bean.isHold) {
            // Because the key is the hash, two different prodIds with equal hash codes share one
            // entry.
            val hash = bean.prodId.hashCode()
            val containsKey = equipMap.containsKey(hash)
            if (bean.equip) {
                holder.setVisible(R.id.iv_equip, true)
                // Binding the same equipped item again overwrites its stored position with the
                // current one.
                equipMap[hash] = holder.adapterPosition
            } else {
                holder.setGone(R.id.iv_equip, true)
                if (equipMap.isNotEmpty()) {//判空
                    //1,equipMap不为空 2，键值正确，移除不存在的键值不会对集合产生影响
                    if (containsKey) {
                        equipMap.remove(hash)
                    }
                }
            }
        } else {
            holder.setGone(R.id.iv_equip, true)
        }
    }

    /*选中局部刷新*/
    private fun selOrnamentView(holder: BaseViewHolder, item: MultiBean) {
        val bean = item.content as? OrnamentCenterDressItem ?: return
        val vSelect = holder.getView<View>(R.id.v_select)
        if (bean.isSel) {
            // Each selected row that is bound replaces selInfo, so when several items have isSel
            // set, the last one bound wins; selIndex is written onto the bean itself.
            selInfo = bean
            selInfo?.selIndex = holder.adapterPosition
            vSelect.show()
        } else {
            vSelect.hide()
        }
    }

    /**
     * Call this before loading a new list so that positions and the selection from the old list
     * are not kept.
     */
    fun clear() {
        selInfo = null
        equipMap.clear()
    }
}
