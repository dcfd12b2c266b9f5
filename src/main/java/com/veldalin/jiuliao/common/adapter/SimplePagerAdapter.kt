/*
 * Pages a list of data items through a ViewPager, inflating one view per position from a single
 * layout and letting a subclass fill it in renderItem. Views are cached by position and never
 * dropped, since destroyItem does nothing, so each position inflates once and is re-rendered with
 * its current item whenever the pager asks for it.
 */
package com.veldalin.jiuliao.common.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 简单的PagerAdapter
 *
 * @param DATA 数据的类
 * @param VIEW 视图的类
 */
abstract class SimplePagerAdapter<DATA, VIEW : View>(private val itemLayoutId: Int) :
        PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null

    private val datas = ArrayList<DATA>()

    private val views = SparseArray<VIEW>()

    override fun getCount(): Int = datas.size

    val data: ArrayList<DATA> get() = datas

    fun getItemAt(position: Int): DATA = datas[position]

    fun getViewAt(position: Int): VIEW? = views[position]

    /**
     * Only the data is cleared; cached views stay, so getViewAt still returns them.
     */
    fun clear(notify: Boolean = false) {
        datas.clear()
        if (notify) {
            notifyDataSetChanged() //更新数据
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var itemView = views[position]
        if (itemView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(container.context)
            }
            itemView = layoutInflater!!.inflate(itemLayoutId, null) as VIEW
            views.put(position, itemView) //保存视图
        } else {
            // A cached view still attached to this container is removed before being added again,
            // since adding a view that already has a parent throws.
            if (container == itemView.parent) { //已经实例化了,并且在父容器中
                container.removeView(itemView)  //将其直接删除掉,以便重新添加到父容器
            }
        }
        //渲染视图的图,通过调用抽象方法
        renderItem(itemView, getItemAt(position))
        container.addView(itemView)
        return itemView
    }

    protected abstract fun renderItem(view: VIEW, data: DATA)
    //----------------修改数据相关的API----------------------------
    override fun destroyItem(container: ViewGroup, position: Int, childItem: Any) {
        //视图被缓存复用,这里不做移除
    }

    /**
     * 将items追加到list后,把list全部加入数据并刷新显示
     */
    fun addAndNotify(list: MutableCollection<DATA> = ArrayList(), vararg items: DATA) {
        // Items are appended into the passed list itself; with list [a] and items b, c, the list
        // becomes [a, b, c] and all three join the data.
        for (item in items) {
            list.add(item)
        }
        datas.addAll(list)
        notifyDataSetChanged()
    }

    /**
     *     添加一条数据到集合,默认不刷新显示
     */
    fun addItem(item: DATA, notify: Boolean = false) {
        datas.add(item)
        if (notify) {
            notifyDataSetChanged()
        }
    }
}
