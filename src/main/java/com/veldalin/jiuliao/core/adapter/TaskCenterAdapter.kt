/*
 * Lists task groups, and each row holds a title plus a nested list built from the group's tasks.
 * Tapping a task's button opens that task's target through AppHelper.openTouch, but only when the
 * task's status is "NotFinish".
 */
package com.veldalin.jiuliao.core.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.TaskType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.core.R

class TaskCenterAdapter : BaseQuickAdapter<TaskType, BaseViewHolder>(R.layout.item_task_parent) {

    override fun convert(holder: BaseViewHolder, item: TaskType) {
        holder.setText(R.id.tv_title, item.taskTypeName)


        val rvTaskChild = holder.getView<RecyclerView>(R.id.rv_task_child)
        // A new layout manager and a new TaskItemAdapter are created on every bind, so the nested
        // list always shows the group just bound.
        rvTaskChild.layoutManager = LinearLayoutManager(context)
        val taskItemAdapter = TaskItemAdapter(item.taskList, item.taskType)
        taskItemAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_task -> {
                    // getItemOrNull returns null for a position outside the list, so a stale click
                    // does nothing.
                    val taskItem = taskItemAdapter.getItemOrNull(position)
                    if (taskItem != null) {
                        // Tasks with any other status ignore the button tap.
                        if (taskItem.taskStatus == "NotFinish") {
                            //去完成
                            AppHelper.openTouch(taskItem.touchType, taskItem.touchValue)
                        }
                    }
                }
            }
        }
        rvTaskChild.adapter = taskItemAdapter
    }
}
