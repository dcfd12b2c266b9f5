/*
 * Loads the task center data. tabInfo switchMaps over queryState, so each new query type starts a
 * fresh liveData block. That block calls queryTaskAll, converts the response and emits either the
 * data or a converted error as a ReactiveData. Only INIT queries ask request to show loading, so
 * refreshes reload silently.
 */
package com.veldalin.jiuliao.core.ui.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.TaskHomeInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request

class PATaskCenterViewModel : BaseViewModel() {

    /**
     * The service is created on first access, which happens when the first query runs.
     */
    val userService: UserService by lazy { Requests.create(UserService::class.java) }
    /**
     * 任务中心数据
     */
    val tabInfo: LiveData<ReactiveData<TaskHomeInfo>> = Transformations.switchMap(queryState) {
        // The QueryType that triggered this load.
        _refreshType ->
        liveData<ReactiveData<TaskHomeInfo>> {
            // On success the block emits the converted data. If it throws, the error lambda emits
            // the converted exception instead.
            this@PATaskCenterViewModel.request(block = {
                val data = dataConvert(userService.queryTaskAll())
                emit(convertRtData(data))
            },
                    error = {
                        e ->
                        logger("报错了：" + e)
                        emit(convertError(e))
                    },
                    final = {
                        logger("最终返回")
                    },
                    showLoading = _refreshType == QueryType.INIT
            )
        }
    }
}
