package com.veldalin.jiuliao.common.utils

import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.suger.logger
import com.tencent.mmkv.MMKV

/**
 * @description 存储用户基本信息
 */
object SessionUtils {

    var currentSession: Session? = null
    private val REG_COMPLETE = "REG_COMPLETE"
    private val NEW_USER = "NEW_USER"
    private val VOICE_TOKEN = "VOICE_TOKEN"
    private val USER_TYPE = "USER_TYPE"
    private val HEAD_PIC = "HEAD_PIC"

    private val REG_USER = "REG_USER"
    private val SESSION_ID = "SESSION_ID"
    private val USER_ID = "USER_ID"
    private val NICK_NAME = "NICK_NAME"
    private val RONG_IM_TOKEN = "RONG_IM_TOKEN"
    private val SEX = "SEX"
    private val INVITE_CODE = "INVITE_CODE"
    private val WISH_COMPLETE = "WISH_COMPLETE"
    /**
     * Reading without a cached session rebuilds a new Session from storage on every call and never
     * caches it. Assigning sets the cache and persists every field.
     */
    var session: Session
        get() {
            // 没有缓存的 session 时，从本地存储临时组装一个（不写回缓存）
            var result = currentSession
            if (result == null) {
                result = Session()
                result.sessionId = sessionId
                result.nickname = nickName
                result.userId = userId
                result.headPic = headerPic
                result.userType = userType
                result.voiceToken = agoraToken
                result.newUser = newUser
                result.regComplete = regComplete
                result.imToken = rongImToken
                result.sex = sex
                result.wishComplete = wishComplete
            }
            return result
        }
        set(value) {
            currentSession = value
            // Only the session setter sets this to true. clearSession leaves it unchanged.
            isCheckSession = true
            sessionId = value.sessionId
            userId = value.userId
            nickName = value.nickname
            headerPic = value.headPic
            userType = value.userType
            agoraToken = value.voiceToken
            newUser = value.newUser
            regComplete = value.regComplete
            rongImToken = value.imToken
            sex = value.sex
            wishComplete = value.wishComplete
        }

    /**
     * Resets the cache and the core login fields. sex, wishComplete and inviteCode stay as they
     * were.
     */
    fun clearSession() {
        currentSession = null
        sessionId = ""
        userId = 0
        nickName = ""
        headerPic = ""
        userType = ""
        agoraToken = ""
        newUser = false
        regComplete = false
        rongImToken=""
        StorageHelper.setWithdrawType("")
    }

    /***上次升级的版本号*/
    private var ADVERSION = "ADVERSION"
    /**
     * Reads 0 when nothing has been stored.
     */
    var adVersion: Int
        get() = SharedPreferencesUtils.getInt(ADVERSION, 0)
        set(value) {
            SharedPreferencesUtils.commitInt(ADVERSION, value)
        }


    @get:JvmName("headerPicValue")
    var headerPic: String
        get() = SharedPreferencesUtils.getString(HEAD_PIC, "")
        set(value) = SharedPreferencesUtils.commitString(HEAD_PIC, value)

    @get:JvmName("userTypeValue")
    @set:JvmName("userTypeValue")
    var userType: String
        get() = SharedPreferencesUtils.getString(USER_TYPE, "")
        set(value) = SharedPreferencesUtils.commitString(USER_TYPE, value)

    var agoraToken: String
        get() = SharedPreferencesUtils.getString(VOICE_TOKEN, "")
        set(value) = SharedPreferencesUtils.commitString(VOICE_TOKEN, value)

    var newUser: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEW_USER, false)
        set(value) = SharedPreferencesUtils.commitBoolean(NEW_USER, value)

    @get:JvmName("regCompleteValue")
    var regComplete: Boolean
        get() = SharedPreferencesUtils.getBoolean(REG_COMPLETE, false)
        set(value) = SharedPreferencesUtils.commitBoolean(REG_COMPLETE, value)

    var isCheckSession = false

    /**
     * MMKV takes priority. The SharedPreferences value is used only when MMKV holds an empty
     * string.
     */
    @get:JvmName("sessionIdValue")
    var sessionId: String
        get() {
            //MMKV 优化 Session 读取方式
            val sessionId = MMKV.defaultMMKV().decodeString(SESSION_ID, "") ?: ""
            val oldId = SharedPreferencesUtils.getString(SESSION_ID, "")
            return if (sessionId.isEmpty()) oldId.apply {
            } else sessionId.apply {
            }
        }
        set(value) {
            // Blanking the SharedPreferences copy first means that storing "" reads back as "",
            // not as the old id through the fallback.
            SharedPreferencesUtils.commitString(SESSION_ID, "")
            MMKV.defaultMMKV().encode(SESSION_ID, value)
        }

    @get:JvmName("userIdValue")
    var userId: Long
        get() = SharedPreferencesUtils.getLong(USER_ID, 0)
        set(value) = SharedPreferencesUtils.commitLong(USER_ID, value)

    @get:JvmName("nickNameValue")
    var nickName: String
        get() = SharedPreferencesUtils.getString(NICK_NAME, "")
        set(value) = SharedPreferencesUtils.commitString(NICK_NAME, value)


    /**
     * MMKV holds the AES-encrypted token, keyed by AppHelper.getDtd(). If decryption returns null,
     * the result is "". SharedPreferences keeps only an unencrypted copy, which is read only while
     * MMKV is empty.
     */
    @set:JvmName("rongImTokenValue")
    var rongImToken: String
        get() {
            var value = ""
            val valueForMMKV = MMKV.defaultMMKV().decodeString(RONG_IM_TOKEN, "") ?: ""
            val valueForOldSP = SharedPreferencesUtils.getString(RONG_IM_TOKEN, "")
            if (valueForMMKV.isNotEmpty()) {
                logger("新token")
                value = AesUtil.decrypt(valueForMMKV, AppHelper.getDtd()) ?: ""
            } else {
                logger("老token")
                value = valueForOldSP
            }
            return value
        }
        set(value) {
            SharedPreferencesUtils.commitString(RONG_IM_TOKEN, "")
            // An empty token is stored unencrypted, so the getter's isNotEmpty check routes it to
            // the blanked SharedPreferences value and returns "".
            val v = if(value.isNotEmpty())AesUtil.encrypt(value, AppHelper.getDtd())else value
            MMKV.defaultMMKV().encode(RONG_IM_TOKEN, v)
        }


    @get:JvmName("sexValue")
    var sex:String
        get()=SharedPreferencesUtils.getString(SEX, "")
        set(value)= SharedPreferencesUtils.commitString(SEX, value)

    var inviteCode:String
        get() = SharedPreferencesUtils.getString(INVITE_CODE, "")
        set(value) { SharedPreferencesUtils.commitString(INVITE_CODE, value) }

    //是否已经完善了节日祝福
    var wishComplete:String
        get()= SharedPreferencesUtils.getString(WISH_COMPLETE,"")
        set(value)= SharedPreferencesUtils.commitString(WISH_COMPLETE,value)


    @get:JvmName("hasAgreePrivacyValue")
    var hasAgreePrivacy:Boolean
        get() = SharedPreferencesUtils.getBoolean("Welcome_privacy_Fragment", false)
        set(value) {
            SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", value)
        }

    //应用是否已启动过，存于 MMKV
    @get:JvmName("hasAppStartValue")
    var hasAppStart: Boolean
        get() = MMKV.defaultMMKV().decodeBool("APP_START", false)
        set(value) {
            MMKV.defaultMMKV().encode("APP_START", value)
        }

    // Callers use the getter and setter forms too.
    fun getUserId(): Long = userId

    fun getSex(): String = sex

    fun getNickName(): String = nickName

    fun getHeaderPic(): String = headerPic

    fun getSessionId(): String = sessionId

    fun getRegComplete(): Boolean = regComplete

    fun getUserType(): String = userType

    fun setUserType(value: String) {
        userType = value
    }

    fun getHasAgreePrivacy(): Boolean = hasAgreePrivacy

    fun setRongImToken(value: String) {
        rongImToken = value
    }

    fun getHasAppStart(): Boolean = hasAppStart

    /**
     * 应用名称
     */
    fun getMetaAppName(): String {
        val app = CommonInit.getInstance().getApp()
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }
}
