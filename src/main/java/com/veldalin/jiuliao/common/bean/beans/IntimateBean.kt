/*
 * Bundles four integer levels and scores, a user-id array, a map from user id to flag, a boolean,
 * a list of IntimateTouchBean tips and two strings, and flattens them into an Android Parcel by
 * hand. The parcel carries no field names, so writeToParcel and createFromParcel must handle the
 * same fields in the same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class IntimateBean(var intimateLevel: Int = 0,//当前亲密度等级
                        var nextIntimateLevel: Int = 0,//下级亲密度等级
                        var intimateNum: Int = 0,//当前亲密度积分值
                        var nextIntimateNum: Int = 0,//下级亲密度等级所需达到的值
                        var userIds: LongArray = longArrayOf(),//亲密度产生的用户IDs
                        var stranger: HashMap<Long, Boolean> = hashMapOf(),//陌生人
                        var msgFree: Boolean = false,//私信是否免费
                        var tips: List<IntimateTouchBean> = arrayListOf(),
                        var relationId: String = "",//选择的关系
                        var ruleUrl: String = ""//亲密度规则
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(intimateLevel)
        parcel.writeInt(nextIntimateLevel)
        parcel.writeInt(intimateNum)
        parcel.writeInt(nextIntimateNum)
        parcel.writeLongArray(userIds)
        // Writes the map size first so the reader knows how many pairs follow. Each pair is a long
        // key, then 1 for true or 0 for false.
        parcel.writeInt(stranger.size)
        stranger.forEach {
            parcel.writeLong(it.key)
            parcel.writeInt(if (it.value) 1 else 0)
        }
        parcel.writeInt(if (msgFree) 1 else 0)
        // Tips are likewise prefixed by their count, and each one goes through Java serialization
        // on its own.
        parcel.writeInt(tips.size)
        tips.forEach {
            parcel.writeSerializable(it)
        }

        parcel.writeString(relationId)
        parcel.writeString(ruleUrl)
    }

    companion object CREATOR : Parcelable.Creator<IntimateBean> {
        override fun createFromParcel(parcel: Parcel): IntimateBean {
            val intimateLevel = parcel.readInt()
            val nextIntimateLevel = parcel.readInt()
            val intimateNum = parcel.readInt()
            val nextIntimateNum = parcel.readInt()
            // Falls back to an empty array when the parcel yields null, so userIds is never null.
            val userIds = parcel.createLongArray() ?: LongArray(0)
            // The stored count drives a countdown loop. For example, a size of 2 reads two
            // long/int pairs, and any nonzero int becomes true.
            var size = parcel.readInt()
            val stanger = HashMap<Long, Boolean>(size)
            while (size != 0) {
                stanger.put(parcel.readLong(), parcel.readInt() != 0)
                size--
            }
            val msgFree = parcel.readInt() != 0
            var ituSize = parcel.readInt()

            val tips = ArrayList<IntimateTouchBean>(ituSize)
            while (ituSize != 0) {
                // Each tip is deserialized and cast. A value that is not an IntimateTouchBean
                // makes the cast throw.
                tips.add(parcel.readSerializable() as IntimateTouchBean)
                ituSize--
            }

            // Null strings read back as empty strings, which matches the non-null defaults.
            val relationId = parcel.readString() ?: ""
            val ruleUrl = parcel.readString() ?: ""
            return IntimateBean(
                    intimateLevel = intimateLevel,
                    nextIntimateLevel = nextIntimateLevel,
                    intimateNum = intimateNum,
                    nextIntimateNum = nextIntimateNum,
                    userIds = userIds,
                    stranger = stanger,
                    msgFree = msgFree,
                    tips = tips,
                    relationId = relationId,
                    ruleUrl = ruleUrl
            )
        }

        override fun newArray(size: Int): Array<IntimateBean?> {
            return arrayOfNulls(size)
        }

    }
}
