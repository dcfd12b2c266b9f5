package com.veldalin.jiuliao.common.bean

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.veldalin.jiuliao.common.utils.SessionUtils
import kotlinx.android.parcel.Parcelize

/**
 * 聊天对象的用户信息，按 (userId, mineUserId) 存在本地库中
 * @param mineUserId 当前登录的用户
 * @param isStranger 是否陌生人，库中的列名为 stranger
 * @param cpIcon CP 标识，不入库
 * @param hasInvite 是否已邀请，不入库
 * @param realUser 是否真人认证，不入库
 */
@Parcelize
@Entity(primaryKeys = ["userId", "mineUserId"])
data class ChatUser(
    var headPic: String = "",
    var headFrame: String = "",
    var mySign: String = "",
    var nickname: String = "",
    var nickColor: String = "",
    var userId: Long = 0,
    var sex: String = "",
    var mineUserId: Long = SessionUtils.userId,
    var intimateLevel: Int = 0,
    var intimateNum: Int = 0,
    var meetStatus: String = "",
    @ColumnInfo(name = "stranger")
    @get:JvmName("getStranger")
    var isStranger: Boolean = false,
    var backPic: String = "",
    var userType: String = "",
    @Ignore
    var cpIcon: String = "",
    @Ignore
    var hasInvite: Boolean = false,
    @Ignore
    var realUser: Boolean = false
) : Parcelable {
    /** 用户的附加属性（缘分测算结果里带出），不入库 */
    @Ignore
    var extraAttribute: com.veldalin.jiuliao.common.bean.beans.ExtraAttribute? = null

    /** 对方看自己是否陌生人（"True"/"False"），不入库 */
    @Ignore
    var strangerToOther: String = ""
}
