/*
 * Binds the photo thumbnails of a dynamic and routes taps to a ChildOnItemClick. That listener is
 * registered through this class's own setOnItemClickListener, not the base adapter's. Each cell
 * loads the url with "!350" appended and shows a real-person tag when flagged. testPosition logs
 * the new and previous values, then updates currentPosition.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.PhotoBean
import com.veldalin.jiuliao.common.interfaces.ChildOnItemClick
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

/**
 * 动态的图片集合
 */
class DynamicPhotosAdapter :
    BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_dynamic_photo) {

    /**
     * Stays null until set; convert attaches a tap handler only when it is non-null, so rows bound
     * before registration get none until they are rebound.
     */
    private var mOnItemClick: ChildOnItemClick? = null

    var currentPosition = 0

    var totalList: List<PhotoBean> = arrayListOf()

    fun setOnItemClickListener(clickBack: ChildOnItemClick) {
        this.mOnItemClick = clickBack
    }

    override fun convert(holder: BaseViewHolder, item: PhotoBean) {
        holder.getView<SimpleDraweeView>(R.id.sdv_photo)
            .loadImage(item.url + "!350", 85f, 85f)
        if (item.headRealPeople) {
            holder.setVisible(R.id.iv_real_tag, true)
        } else {
            holder.setGone(R.id.iv_real_tag, true)
        }
        if (mOnItemClick != null) {
            holder.itemView.onClickNew {
                // The position is read at tap time, not at bind time, so later moves are
                // reflected; NO_POSITION, seen while the row is being removed, drops the tap.
                val p = holder.adapterPosition
                if (p == RecyclerView.NO_POSITION) {
                    return@onClickNew
                }
                // Header views shift adapter positions, e.g. with one header, adapter position 3
                // is data index 2.
                val index = p - headerLayoutCount
                mOnItemClick?.onItemClick(this, index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    fun testPosition(position: Int) {
        logger("当前的使用位置=${position} 上一次：${currentPosition}")
        currentPosition = position
    }
}
