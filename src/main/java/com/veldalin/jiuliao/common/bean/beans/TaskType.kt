/*
 * Describes one task category and serialises it to an Android Parcel: writeToParcel writes the
 * type, the name, the task count and then each UserTask, and CREATOR reads them back in exactly
 * that order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

//点击顶部任务后的任务详情
data class TaskType(
        var taskType: String = "",
        var taskTypeName: String = "",
        //在任务首页中默认进来的点击的任务种类才会有
        var taskList: List<UserTask> = arrayListOf()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(taskType)
            writeString(taskTypeName)
            // The count goes before the tasks so the reader knows how many UserTask records to
            // read.
            writeInt(taskList.size)
            taskList.forEach {
                it.writeToParcel(this, 0)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskType> {
        override fun createFromParcel(parcel: Parcel): TaskType {
            var tt: String? = parcel.readString()
            var ttn: String? = parcel.readString()
            var taskList = arrayListOf<UserTask>()
            var len = parcel.readInt()
            while (len != 0) {
                taskList.add(UserTask.CREATOR.createFromParcel(parcel))
                len--
            }
            // Both strings come from non-null fields, so parcels written by writeToParcel pass
            // these assertions.
            return TaskType(tt!!, ttn!!, taskList)
        }

        override fun newArray(size: Int): Array<TaskType?> {
            return arrayOfNulls(size)
        }
    }
}
