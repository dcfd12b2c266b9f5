/*
 * Holds one user task's reward, progress and trigger fields, and makes the task a Parcelable so it
 * can be passed through Android Intents or Bundles. writeToParcel writes the eleven fields in
 * constructor order, and CREATOR reads them back by position in that same order, so the two lists
 * must always change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>
 *    用户任务信息
 * </p>
 */
data class UserTask(
    var awardInfo: String = "",//描述
    var awardPic: String = "",
    var nowCount: Int = 0,//当前任务完成数
    var order: Int = 0,//排序
    var taskCode: String = "",
    var taskDesc: String = "",
    var taskName: String = "",
    var touchType: String = "", //功能
    var touchValue: String = "",//功能值
    var taskStatus: String = "", //任务状态
    var totalCount: Int = 0//任务总数
) : Parcelable {

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format: two strings, two ints, six strings, then one int.
     * createFromParcel reads strictly by position, so any reordering here breaks unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.awardInfo)
        parcel.writeString(this.awardPic)
        parcel.writeInt(this.nowCount)
        parcel.writeInt(this.order)
        parcel.writeString(this.taskCode)
        parcel.writeString(this.taskDesc)
        parcel.writeString(this.taskName)
        parcel.writeString(this.touchType)
        parcel.writeString(this.touchValue)
        parcel.writeString(this.taskStatus)
        parcel.writeInt(this.totalCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTask> {
            override fun createFromParcel(parcel: Parcel): UserTask {
                // Values map to constructor parameters by position, so the first readInt becomes
                // nowCount and the second becomes order. A null string falls back to "" to fit the
                // non-null properties.
                return UserTask(
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
