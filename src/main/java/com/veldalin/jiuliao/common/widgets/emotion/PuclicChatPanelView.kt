/*
 * Shows normalEmotions in a seven-column grid and reports every gesture to a single
 * EmojiInputListener. A tap sends the tapped emotion, a long press sends it together with its
 * view, and lifting or cancelling a touch anywhere in the list reports onActionUp. The delete
 * button reports onClickDelete. Nothing is sent until setMListener supplies a listener.
 */
package com.veldalin.jiuliao.common.widgets.emotion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.adapter.NormalEmojiAdapter
import com.veldalin.jiuliao.common.constant.EmojiType
import com.veldalin.jiuliao.common.interfaces.EmojiInputListener
import kotlinx.android.synthetic.main.view_public_chat_panel.view.*

/**
 * 普通表情面板：点一个表情输入它，长按预览、松手结束预览，右下角按钮删除一个字符
 */
class PuclicChatPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // May be null; every callback checks for this and is then dropped.
    private var mListener: EmojiInputListener? = null
    private val mAdapter = NormalEmojiAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_public_chat_panel, this)
        val list = emotion_list
        // Seven columns per row.
        list.layoutManager = GridLayoutManager(context, 7)
        list.adapter = mAdapter
        mAdapter.setList(EmojiSpanBuilder.normalEmotions)
        // getItemOrNull drops positions that no longer map to an item.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let { mListener?.onClick(EmojiType.NORMAL, it) }
        }
        mAdapter.setOnItemLongClickListener { _, view, position ->
            mAdapter.getItemOrNull(position)?.let { mListener?.onLongClick(EmojiType.NORMAL, view, it) }
            // Returning true consumes the long press, so the item click does not also fire after
            // it.
            true
        }
        // Only observes the touch stream. It returns false, so scrolling and item clicks still
        // work while the end of a long-press preview is reported.
        list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                    mListener?.onActionUp()
                }
                return false
            }
        })
        emotion_delete.setOnClickListener { mListener?.onClickDelete() }
    }

    // Passing null stops all further callbacks.
    fun setMListener(listener: EmojiInputListener?) {
        mListener = listener
    }
}
