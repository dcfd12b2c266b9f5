/*
 * Shows the shared list of chosen media, followed by an add tile while fewer than selectMax items
 * are chosen. The add tile sits at position list.size and calls the constructor's listener. Other
 * rows load the compressed path when the media is compressed and mark failed items. Deleting
 * removes the item in place from the list passed to setList and then reports the removed index.
 */
package com.veldalin.jiuliao.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.core.ui.publish.isFail
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.common.utils.PictureImageEngine

/**
 * 发布动态的图片列表：已选的图片（可删除），未选满 selectMax 张时末尾是添加按钮
 */
class AddPictureAdapter(private val context: Context, private val mOnAddPicClickListener: OnAddPicClickListener) :
    RecyclerView.Adapter<AddPictureAdapter.Holder>() {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)

        fun onItemDeleteClick(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.iv_picture)
        val delete: View = view.findViewById(R.id.iv_delete)
        val fail: View = view.findViewById(R.id.tv_fail)
    }

    /**
     * Read by getItemCount; once the list reaches this size there is no add tile.
     */
    var selectMax = 4

    /** 与页面共用一个列表：删除时页面的已选列表一起变 */
    private var list: MutableList<LocalMedia> = mutableListOf()

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setList(list: MutableList<LocalMedia>) {
        // No refresh is triggered here.
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * Example: selectMax 4 with 2 pictures gives 3 rows (2 pictures plus the add tile), while 4
     * pictures give 4 rows and no tile.
     */
    override fun getItemCount(): Int = if (list.size < selectMax) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_add_picture, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only the extra last row reaches position == list.size.
        if (position == list.size) {
            holder.picture.setImageResource(R.mipmap.icon_add_picture)
            holder.delete.visibility = View.GONE
            holder.fail.visibility = View.GONE
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            return
        }
        val media = list[position]
        val path = if (media.isCompressed) media.compressPath else media.path
        PictureImageEngine(0, 0).loadGridImage(context, path, holder.picture)
        holder.delete.visibility = View.VISIBLE
        holder.fail.visibility = if (media.isFail) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            // Uses the holder's current position rather than the bound one, because deletes shift
            // rows. A detached holder gives -1, which fails the indices check.
            val index = holder.adapterPosition
            if (index in list.indices) {
                list.removeAt(index)
                // A full refresh, so the add tile reappears and the remaining positions rebind.
                notifyDataSetChanged()
                mOnItemClickListener?.onItemDeleteClick(index)
            }
        }
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(holder.adapterPosition, it) }
    }
}
