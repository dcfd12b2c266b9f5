/*
 * Describes one management action button and makes it Parcelable, nesting each FamilyOperationTime
 * through that class's own writer and CREATOR. Writing and reading must keep the same field order:
 * operated flag, name, time count, times, type, seconds.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 管理操作
 * @param operated Boolean 是否已操作过
 * @param operationName String 按钮名称
 * @param operationTime List<FamilyOperationTime>
 * @param operationType String 操作类型
 * @param seconds Long 剩余秒数
 */
data class FamilyOperateBean(
    var operated: Boolean = false,
    var operationName: String = "",
    var operationTime: List<FamilyOperationTime> = listOf(),
    var operationType: String = "",
    var seconds: Long = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The flag is written as the int 1 or 0, and it reads back as true for any nonzero
            // int.
            writeInt(if (this@FamilyOperateBean.operated) 1 else 0)
            writeString(this@FamilyOperateBean.operationName)
            // The count is written before the elements so createFromParcel knows how many nested
            // entries to read; for example, 2 is followed by two timeCode/timeText pairs.
            writeInt(this@FamilyOperateBean.operationTime.size)
            this@FamilyOperateBean.operationTime.forEach {
                it.writeToParcel(parcel,0)
            }
            writeString(this@FamilyOperateBean.operationType)
            writeLong(this@FamilyOperateBean.seconds)
        }
    }

    companion object CREATOR: Parcelable.Creator<FamilyOperateBean>{
        override fun createFromParcel(source: Parcel): FamilyOperateBean {
            return source.let {
                val operated = it.readInt() != 0
                // The non-null assertion throws if the parcel holds a null string at this
                // position.
                val operationName = it.readString()!!
                val size = it.readInt()
                val listOperationTime = mutableListOf<FamilyOperationTime>()
                var s = size
                // The loop counts down from size, so a size of 0 reads no nested entries.
                while (s != 0){
                    listOperationTime.add(FamilyOperationTime.CREATOR.createFromParcel(it))
                    s--
                }
                val operationType = it.readString()!!
                val second = it.readLong()
                FamilyOperateBean(operated,operationName,listOperationTime,operationType,second)
            }
        }

        override fun newArray(size: Int): Array<FamilyOperateBean?> {
            return arrayOfNulls(size)
        }
    }
}
