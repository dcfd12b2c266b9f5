/*
 * Carries newcomer task data across Android Parcels: writeToParcel writes the task count, then
 * each task, then the three strings, and CREATOR reads them back in that same order, so the two
 * sides must change together.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 新手任务信息
 */
data class NewcomerTaskInfo(
    var taskList: List<NewcomerTask> = listOf(),
    var totalAwardCash: String = "",
    var touchType: String = "",
    var touchValue: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewcomerTaskInfo> {
            override fun createFromParcel(source: Parcel): NewcomerTaskInfo {
                // The count written first tells how many tasks follow, and zero gives an empty
                // list.
                val readCount = source.readInt()
                val taskList = mutableListOf<NewcomerTask>()
                if (readCount != 0) {
                    for (n in 0 until readCount) {
                        // Each task is rebuilt with NewcomerTask's class loader, and the !! throws
                        // if an entry reads back as null.
                        taskList.add(source.readParcelable<NewcomerTask>(NewcomerTask::class.java.classLoader)!!)
                    }
                }
                // Strings that come back null become empty strings, the same as the constructor
                // defaults.
                return NewcomerTaskInfo(
                    taskList,
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<NewcomerTaskInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(taskList.size)
        taskList.forEach {
            dest.writeParcelable(it, 0)
        }
        dest.writeString(totalAwardCash)
        dest.writeString(touchType)
        dest.writeString(touchValue)
    }

    override fun describeContents(): Int {
        return 0
    }

}
