/*
 * Loads the real-name center info from RealNameService and exposes it as LiveData, re-running the
 * query each time queryState emits.
 */
package com.veldalin.jiuliao.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.realname.net.bean.RealCenterInfo
import com.veldalin.jiuliao.realname.net.service.RealNameService

class RealCenterViewModel : BaseViewModel() {

    /**
     * Built on first access rather than at construction.
     */
    val service: RealNameService by lazy {
        Requests.create(RealNameService::class.java)
    }

    /**
     * Each queryState value starts a fresh liveData block, and switchMap detaches the previous
     * one, so observers see only the latest query's results.
     */
    val centerInfo: LiveData<ReactiveData<RealCenterInfo>> = queryState.switchMap {
        liveData {
            request({
                // dataConvert unwraps the service response, which is then wrapped as a
                // ReactiveData item for observers.
                val info = dataConvert(service.queryRealInfo())
                emit(info.convertRtData())
            }, {
                // On failure, the received value is logged and then emitted as an error item.
                logger("报错了：$it")
                emit(it.convertError())
            }, {
                logger("最终返回")
            }, showLoading = true)
        }
    }

}
