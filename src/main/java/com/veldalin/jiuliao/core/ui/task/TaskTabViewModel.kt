/*
 * Fetches the task list for one task type and publishes the outcome through dataList. requestList
 * launches a coroutine in which request either converts the service response into ReactiveData or
 * turns the failure into a list error tagged with the query type, and a loading indicator is
 * requested only for INIT queries.
 */
package com.veldalin.jiuliao.core.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.TaskListInfo
import com.veldalin.jiuliao.common.bean.beans.TaskType
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class TaskTabViewModel : BaseViewModel() {

    /**
     * The service is created on first use, which is the first requestList call.
     */
    private val service: UserService by lazy { Requests.create(UserService::class.java) }

    val dataList: MutableLiveData<ReactiveData<TaskListInfo>> by lazy { MutableLiveData<ReactiveData<TaskListInfo>>() }

    /**
     * 请求任务列表
     */
    fun requestList(queryType: QueryType, taskType: String) {
        // viewModelScope runs on the main dispatcher, so dataList.value can be set directly.
        viewModelScope.launch {
            request({

                val data = dataConvert(service.queryTaskList(TaskType(taskType)))
                dataList.value = data.convertRtData()

            }, {
                // Passing queryType along lets observers tell an initial-load failure from other
                // query failures.
                dataList.value = it.convertListError(queryType)

            }, showLoading = queryType == QueryType.INIT
            )
        }
    }

}
