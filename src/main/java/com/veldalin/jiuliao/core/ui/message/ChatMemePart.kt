/*
 * Ties one input box to a horizontal strip of meme suggestions, keeping the strip in step with the
 * box's text on every change and result.
 */
package com.veldalin.jiuliao.core.ui.message

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.ui.message.adapter.MemeAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.ChatCommonViewModel

/**
 * 聊天页输入框的表情推荐（私聊、家族聊天共用）：输入的文字变化时按它查表情（ChatCommonViewModel），
 * 查到的列在输入框上方（MemeAdapter），点一个由 [send] 像发图片一样发出，并清空输入框
 */
class ChatMemePart(
    activity: FragmentActivity,
    private val input: EditText,
    private val list: RecyclerView,
    private val send: (SingleInternetMeme) -> Unit
) {

    /**
     * Taken from the activity's ViewModelStore, so it is the same ChatCommonViewModel instance
     * other code in that activity gets for this class.
     */
    private val viewModel = ViewModelProvider(activity).get(ChatCommonViewModel::class.java)

    private val adapter = MemeAdapter()

    init {
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        viewModel.meteData.observe(activity) {
            adapter.setList(it)
            // The text is checked again when results arrive, so results for an earlier keyword
            // that land after the box was cleared stay hidden.
            if (it.isNotEmpty() && input.text.isNotBlank()) list.show() else list.hide()
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val keyWord = s?.toString()?.trim() ?: ""
                // 清空输入（含发出文字后）时收起推荐
                if (keyWord.isEmpty()) list.hide()
                // The query also runs for an empty keyword.
                viewModel.queryEmoji(keyWord)
            }
        })
        adapter.onAdapterClickNew { _, _, position ->
            send(adapter.getItem(position))
            // Clearing the box fires afterTextChanged with an empty keyword, which hides the
            // strip.
            input.setText("")
        }
    }
}
