package com.veldalin.jiuliao.common.utils

import android.widget.TextView
import com.veldalin.jiuliao.common.bean.beans.BaseTextBean
import com.veldalin.jiuliao.common.bean.beans.FriendContent
import com.veldalin.jiuliao.common.bean.beans.ImageParam
import com.veldalin.jiuliao.common.bean.beans.SysMsgContent
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView

/**
 * 通知类消息（文本消息里的 json）的解析与展示
 */
object MessageFormatUtils {

    /**
     * 文本消息内容转对象，解析失败时为 null
     */
    fun <T> parseJsonFromTextMessage(clazz: Class<T>, content: String): T? =
            JsonUtil.deserializeAsObjectOrNull(content, clazz)

    /**
     * 系统通知
     */
    fun formatSysMsgContent(content: String): SysMsgContent? = parseJsonFromTextMessage(SysMsgContent::class.java, content)

    /**
     * 消息流里居中的系统提示文字
     */
    fun renderSysText01(textView: TextView, text: String) {
        textView.text = text
    }

    /**
     * 对方收到的现金
     */
    fun renderCashText(textView: TextView, cash: String) {
        textView.text = "+$cash"
    }

    /**
     * 好友通知在会话列表里的富文本：头像（圆形）加昵称
     */
    fun friendBean2BaseTextBean(friend: FriendContent.FriendMsg): BaseTextBean {
        val bean = BaseTextBean()
        bean.imgParams.add(ImageParam().apply {
            url = friend.friendHeadPic
            index = 0
            width = DensityHelper.dp2px(16)
            height = DensityHelper.dp2px(16)
            isCircle = true
        })
        bean.text = " " + friend.friendNickname
        bean.realText = friend.friendNickname
        return bean
    }

    /**
     * 好友通知列表里的富文本：头像加昵称，画进 [textView]
     */
    fun renderImage(textView: DraweeSpanTextView, friend: FriendContent.FriendMsg) {
        textView.renderBaseText(friendBean2BaseTextBean(friend))
    }
}
