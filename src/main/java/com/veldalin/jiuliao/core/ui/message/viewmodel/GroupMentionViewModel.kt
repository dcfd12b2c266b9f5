/*
 * Tracks @-mentions in the bound EditText as start/end spans so that each mention acts as one
 * unit. addMentionUser inserts the mention text and records its span. onTextChange, fed by a
 * TextWatcher, drops any span that an edit lands inside and shifts the spans after the edit.
 * onDeleteClick removes a whole mention when the deletion happens at its end. editText must be set
 * before any of these calls.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import android.widget.EditText
import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.utils.ToastUtils

class GroupMentionViewModel : BaseViewModel() {

    /**
     * When this is null, addMentionUser records nothing, and onDeleteClick drops the span from the
     * list without touching any text.
     */
    var editText: EditText? = null

    val mentionUserList = mutableListOf<MentionUserInfo>()

    /**
     *  @param needAt 是否需要加@字段
     *  @param needInsertContent 是否需要插入到content
     */
    fun addMentionUser(userInfo: MentionUserInfo, needAt: Boolean = false, needInsertContent: Boolean = true) {
        val mentionText = if (needAt) "@${userInfo.nickname} " else "${userInfo.nickname} "
        val length = mentionText.length
        val contentLength = editText?.text?.toString()?.length ?: 0
        // The total is capped at 60 characters: with 55 already typed, "@Ann " (5 characters)
        // reaches exactly 60 and fits, but with 56 typed it is rejected with a toast.
        if (contentLength + length > 60) {
            ToastUtils.show("输入长度超限无法添加@内容")
            return
        }
        editText?.apply {
            //cursor always at next position of @
            val start = selectionStart
            // An insertion strictly inside an existing span breaks it, so that mention stops being
            // tracked while its text stays in place.
            val brokenMentionedUser = getBrokenMentionedUser(start)
            brokenMentionedUser?.let {
                mentionUserList.remove(it)
            }
            userInfo.apply {
                // Without needAt, the span starts one character earlier so that it covers the
                // character just before the cursor; end also covers the trailing space.
                this.start = if (needAt) start else start - 1
                this.end = start + length
            }
            if (needInsertContent) {
                editableText?.insert(start, mentionText)
                setSelection(start + length)
            }
            mentionUserList.add(userInfo)
        }

    }

    /**
     * @param cursorPos cursor position of the text
     */
    fun onDeleteClick(cursorPos: Int) {
        if (mentionUserList.size <= 0 || cursorPos <= 0) return
        val user = getDeleteMentionedUser(cursorPos) ?: return
        mentionUserList.remove(user)
        //user's nickname length add 1 because user.nickname not contain "@"
        val start = cursorPos - user.nickname.length - 1
        editText?.editableText?.delete(start, cursorPos)
        editText?.setSelection(start)
    }

    /**
     * @param cursorPos position of deleting start for TextWatcher
     * @param offset length change(delete,add,modify)
     */
    fun onTextChange(cursorPos: Int, offset: Int) {
        val mentionedUser = getBrokenMentionedUser(cursorPos)
        mentionedUser?.let {
            mentionUserList.remove(it)
        }
        offsetMentionedBlocks(cursorPos, offset)
    }

    private fun offsetMentionedBlocks(cursorPos: Int, offset: Int) {
        mentionUserList.forEach {
            // Only spans that start at or after the edit point move; spans before it keep their
            // positions.
            if (cursorPos <= it.start) {
                it.start = it.start + offset
                it.end = it.end + offset
            }
        }
    }

    /**
     *@param cursorPos position of deleting start
     */
    private fun getBrokenMentionedUser(cursorPos: Int): MentionUserInfo? = mentionUserList.find {
        cursorPos < it.end && cursorPos > it.start
    }

    /**
     *@param cursorPos position of deleting start
     */
    private fun getDeleteMentionedUser(cursorPos: Int): MentionUserInfo? = mentionUserList.find {
        cursorPos == it.end
    }

}
