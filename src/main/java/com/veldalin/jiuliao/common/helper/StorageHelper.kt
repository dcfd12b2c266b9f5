/*
 * Keeps small pieces of app state in SPUtils under fixed keys, each reached through a property or
 * a function. Day-based flags store DateHelper.formatNow() and compare that string later, so they
 * reset once the formatted value changes. Some reads also write, so reading them is not free of
 * effects.
 */
package com.veldalin.jiuliao.common.helper

import com.veldalin.jiuliao.common.bean.beans.PublishDynamicCache
import com.veldalin.jiuliao.common.utils.DateHelper
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SPUtils

/**
 * 本地保存的零散状态。
 * defaultHomeTab is read both as a property and through its getter, so the property carries its
 * own JVM name.
 */
object StorageHelper {
    /**
     * These key strings are persisted data; renaming one orphans values already saved under the
     * old key.
     */
    private const val PHONE_NUM_CACHE = "PHONE_NUM_CACHE"
    private const val HIDE_SOCIAL_TAB = "HIDE_SOCIAL_TAB"
    private const val DEFAULT_HOME_TAB = "DEFAULT_HOME_TAB"
    private const val LAST_QUIT_NOTICE_TIME = "LAST_QUIT_NOTICE_TIME"
    private const val LAST_TEENAGER_DIALOG_NOTICE_TIME = "LAST_TEENAGER_DIALOG_NOTICE_TIME"
    private const val CHECK_LOCATION_DAY = "CHECK_LOCATION_DAY"
    private const val GUIDE_HOME_FILTER = "GUIDE_HOME_FILTER"
    private const val PUB_STATE_CACHE = "PUB_STATE_CACHE"
    private const val GROUP_SEND = "GROUP_SEND"
    private const val WITHDRAW_TYPE = "WITHDRAW_TYPE"

    //上次登录的手机号
    var phoneNumCache: String
        get() = SPUtils.getString(PHONE_NUM_CACHE, "")
        set(value) = SPUtils.commitString(PHONE_NUM_CACHE, value)

    //是否隐藏交友 tab
    fun getHideSocialTab(): Boolean = SPUtils.getBoolean(HIDE_SOCIAL_TAB, false)

    //注册完成后服务端指定的首页 tab
    @get:JvmName("defaultHomeTabValue")
    var defaultHomeTab: Int
        get() = SPUtils.getInt(DEFAULT_HOME_TAB, 0)
        set(value) = SPUtils.commitInt(DEFAULT_HOME_TAB, value)

    /**
     * Without the property's JvmName, its getter and this function would both compile to
     * getDefaultHomeTab and clash.
     */
    fun getDefaultHomeTab(): Int = defaultHomeTab

    //上次退出提醒的日期，没有时为空
    val lastQuitNoticeTime: String
        get() = SPUtils.getString(LAST_QUIT_NOTICE_TIME, "")

    fun setLastQuitNoticeTime() {
        // Stores the current formatted date, overwriting any earlier one.
        SPUtils.commitString(LAST_QUIT_NOTICE_TIME, DateHelper.formatNow())
    }

    //上次青少年模式弹窗的日期
    val lastTeenagerDialogNoticeTime: String
        get() = SPUtils.getString(LAST_TEENAGER_DIALOG_NOTICE_TIME, "")

    fun setLastTeenagerDialogNoticeTime() {
        SPUtils.commitString(LAST_TEENAGER_DIALOG_NOTICE_TIME, DateHelper.formatNow())
    }

    /**
     * 今天是否已请求过定位权限
     */
    fun getCheckLocationDay(): Boolean = SPUtils.getString(CHECK_LOCATION_DAY, "") == DateHelper.formatNow()

    /**
     * Marks today; getCheckLocationDay turns false again once formatNow returns a different
     * string.
     */
    fun setCheckLocationDay() {
        SPUtils.commitString(CHECK_LOCATION_DAY, DateHelper.formatNow())
    }

    /**
     * 首页筛选引导只出现一次：第一次读取为 true，之后为 false
     */
    val needGuideHomeFilter: Boolean
        get() {
            // Reading has a side effect: the first read returns true and saves the flag, so even
            // checking the property uses up the guide.
            val need = !SPUtils.getBoolean(GUIDE_HOME_FILTER, false)
            if (need) {
                SPUtils.commitBoolean(GUIDE_HOME_FILTER, true)
            }
            return need
        }

    /**
     * 发布动态的草稿
     */
    fun getPubStateCache(): PublishDynamicCache? {
        val json = SPUtils.getString(PUB_STATE_CACHE, "")
        // An empty string means no draft is saved, and null is returned without parsing.
        if (json.isEmpty()) return null
        return JsonUtil.deserializeAsObjectOrNull(json, PublishDynamicCache::class.java)
    }

    fun setPubStateCache(cache: PublishDynamicCache) {
        // Overwrites any earlier draft, so only one draft is kept.
        SPUtils.commitString(PUB_STATE_CACHE, JsonUtil.serializeAsString(cache))
    }

    /**
     * After removal, the read gets the empty default and getPubStateCache returns null.
     */
    fun removePubStateCache() {
        SPUtils.remove(PUB_STATE_CACHE)
    }

    /**
     * 家族群聊规范提示是否已发过
     */
    fun getGroupSend(targetId: Long): Boolean = SPUtils.getBoolean("${GROUP_SEND}_$targetId", false)

    /**
     * The key is suffixed with the group id, e.g. GROUP_SEND_42, so each group has its own flag.
     */
    fun setGroupSend(targetId: Long) {
        SPUtils.commitBoolean("${GROUP_SEND}_$targetId", true)
    }

    fun setWithdrawType(type: String) {
        SPUtils.commitString(WITHDRAW_TYPE, type)
    }
}
