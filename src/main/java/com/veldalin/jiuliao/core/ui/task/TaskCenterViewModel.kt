/*
 * Loads the task home info from UserService and exposes it as LiveData. Each new queryState value
 * triggers a fresh request, and both success and failure arrive as ReactiveData on tabInfo.
 */
package com.veldalin.jiuliao.core.ui.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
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

class TaskCenterViewModel : BaseViewModel() {

    /**
     * Created on first use, when the first request runs.
     */
    val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * When queryState changes, switchMap drops the previous liveData block and starts a new one,
     * so only the latest query feeds tabInfo.
     */
    val tabInfo: LiveData<ReactiveData<TaskHomeInfo>> = queryState.switchMap {
        liveData {
            // The final argument passes whether this query is QueryType.INIT.
            request(
                this@TaskCenterViewModel,
                {
                    val result = dataConvert(userService.queryTaskTab())
                    emit(convertRtData(result))
                },
                {
                    logger("报错了：${it}")
                    // Errors are emitted on the same stream, so observers handle both outcomes in
                    // one place.
                    emit(convertError<TaskHomeInfo>(it))
                },
                {
                    // The final callback only logs and emits nothing.
                    logger("最终返回")
                },
                it == QueryType.INIT
            )
        }
    }

}
