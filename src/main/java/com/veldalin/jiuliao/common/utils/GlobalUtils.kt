/*
 * App-wide helpers that read resources through the application context from CommonInit. They parse
 * colors, edit message extra JSON, build preference keys and keep two values in SPUtils: a
 * comma-joined set of message ids and a JSON array of beauty settings. The message helpers look
 * inside Rong IM content types for the sender extra.
 */
package com.veldalin.jiuliao.common.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.bean.message.CustomSimulateMessage
import com.veldalin.jiuliao.common.constant.MarriageType
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

/**
 * 全局通用的小工具：颜色、资源、剪贴板、消息扩展字段、本地存储的键
 */
object GlobalUtils {
    //需要刷新通话结果的消息 id，逗号分隔存放
    private const val NEED_REFRESH_MESSAGE_IDS = "NEED_REFRESH_MESSAGE_IDS"

    //基础美颜参数，json 数组存放
    private const val BEAUTY_SETTING = "BEAUTY_SETTING"

    /**
     * Looked up on every access rather than cached.
     */
    private val context: Context
        get() = CommonInit.getInstance().getContext()

    /**
     * "#RRGGBB" 或 "#AARRGGBB" 转颜色值
     */
    fun formatColor(color: String): Int = Color.parseColor(color)

    /**
     * 颜色为空或格式不对时使用默认颜色资源
     */
    fun formatColor(color: String?, @ColorRes defaultColor: Int): Int {
        return try {
            // parseColor throws for null as well as for malformed text, and this catch handles
            // both.
            Color.parseColor(color)
        } catch (e: Exception) {
            getColor(defaultColor)
        }
    }

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getString(@StringRes id: Int): String = context.getString(id)

    /**
     * 在消息的扩展字段（json）里加一项，返回加好后的对象
     */
    fun addExtra(extra: String?, key: String, value: Any?): JSONObject {
        // Null or empty text starts a fresh object, as does a null parse result. A parse error
        // from JSON.parseObject is not caught here.
        val json = if (extra.isNullOrEmpty()) JSONObject() else JSON.parseObject(extra) ?: JSONObject()
        // Any existing value under key is replaced.
        json[key] = value
        return json
    }

    /**
     * 婚姻状态码转文字
     */
    fun getMarriageContent(code: String): String = when (code) {
        MarriageType.Single -> "单身"
        MarriageType.InLove -> "恋爱中"
        MarriageType.Married -> "已婚"
        MarriageType.Divorce -> "离异"
        MarriageType.Widowed -> "丧偶"
        else -> ""
    }

    /**
     * 复制到剪贴板并提示
     */
    fun copyToSharePlate(context: Context, text: String, toast: String) {
        // If the service is not a ClipboardManager, the method returns without copying or showing
        // a toast.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.show(toast)
    }

    /**
     * 打开其他应用，未安装时提示
     */
    fun openOtherApp(packageName: String, activity: Activity) {
        // null when the package is not installed or has no launchable activity.
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            ToastUtils.show("未安装该应用")
            return
        }
        activity.startActivity(intent)
    }

    fun getStrangerString(stranger: Boolean): String = if (stranger) "True" else "False"

    /**
     * Only the exact text "True" is true, matching getStrangerString, and case matters.
     */
    fun getStrangerBoolean(stranger: String): Boolean = stranger == "True"

    /**
     * 链接里的参数
     */
    fun getParam(url: String): Map<String, String> = StringHelper.parseUrlParams(url)

    /**
     * 新用户奖励是否领取过的键
     */
    fun getNewUserKey(userId: Long): String = "NEW_USER_RECEIVE_$userId"

    /**
     * 家族自动打卡日期的键
     */
    fun getAutoClockKey(targetId: String): String = "AUTO_CLOCK_$targetId"

    /**
     * 会话草稿的键，私聊和家族分开
     */
    fun getDraftKey(targetId: String, isPrivate: Boolean): String {
        val type = if (isPrivate) "PRIVATE" else "GROUP"
        // Example: target "1001" gives DRAFT_PRIVATE_1001 for a private chat and DRAFT_GROUP_1001
        // for a group.
        return "DRAFT_${type}_$targetId"
    }

    /**
     * 特权表情的图片地址
     */
    fun getPrivilegeUrl(imageName: String): String = StringHelper.getOssImgUrl("config/privilege/$imageName")

    fun getNeedRefreshMessageIdSet(): Set<String> {
        val ids = SPUtils.getString(NEED_REFRESH_MESSAGE_IDS, "")
        // Splitting an empty string yields one empty item, which the filter drops; "3,7" gives
        // {"3","7"}.
        return ids.split(",").filter { it.isNotEmpty() }.toSet()
    }

    fun addSingleRefreshMessageId(messageId: Int) {
        // Set addition ignores a duplicate id and keeps insertion order, so adding 9 to "3,7"
        // stores "3,7,9".
        val ids = getNeedRefreshMessageIdSet() + messageId.toString()
        SPUtils.commitString(NEED_REFRESH_MESSAGE_IDS, ids.joinToString(","))
    }

    fun removeSingleRefreshMessageId(messageId: Int) {
        // Removing an absent id writes the set back unchanged.
        val ids = getNeedRefreshMessageIdSet() - messageId.toString()
        SPUtils.commitString(NEED_REFRESH_MESSAGE_IDS, ids.joinToString(","))
    }

    /**
     * 消息流只展示可展示的类型
     */
    fun needShowInChatRoom(msg: ChatParseMessage): Boolean = RongMessageUtils.msgCanShowInList(msg)

    /**
     * Same check as above, but for a raw Rong message rather than a parsed one.
     */
    fun needShowByMessage(message: Message): Boolean = RongMessageUtils.msgCanShowInList(message)

    /**
     * 从消息的扩展字段里取发送者信息，没有或解析失败时为 null
     */
    fun getMessageUser(message: Message): RoomUserChatExtra? {
        // Only these five content types are read; any other content yields null.
        val extra = when (val content = message.content) {
            is TextMessage -> content.extra
            is ImageMessage -> content.extra
            is HQVoiceMessage -> content.extra
            is CustomMessage -> content.extra
            is CustomSimulateMessage -> content.extra
            else -> null
        }
        if (extra.isNullOrEmpty()) return null
        return JsonUtil.deserializeAsObjectOrNull(extra, RoomUserChatExtra::class.java)
    }

    /**
     * 保存过的基础美颜参数，没有时为 null
     */
    fun getBeautySetting(): FloatArray? {
        val json = SPUtils.getString(BEAUTY_SETTING, "")
        if (json.isEmpty()) return null
        // Float::class.javaObjectType asks for boxed java.lang.Float items, which toFloatArray
        // unboxes. A null list gives null.
        return JsonUtil.deserializeAsObjectList(json, Float::class.javaObjectType)?.toFloatArray()
    }
}
