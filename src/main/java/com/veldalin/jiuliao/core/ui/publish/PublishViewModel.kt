/*
 * Sends the publish form through PublishService on an IO thread and reports the outcome on the
 * main thread through publisStateResult, which the page observes. The page receives either a fixed
 * success result or a wrapper built by convertError.
 */
package com.veldalin.jiuliao.core.ui.publish

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.PublishDynamicResult
import com.veldalin.jiuliao.common.bean.forms.PublishStateForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.PublishService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 发布动态：图片/视频已上传，表单里是它们的地址；结果（成功或失败）写入 publisStateResult
 */
class PublishViewModel : BaseViewModel() {

    /**
     * Created on first publish, so a view model that never publishes builds no service.
     */
    private val service by lazy { Requests.create(PublishService::class.java) }

    val publisStateResult by lazy { MutableLiveData<ReactiveData<PublishDynamicResult>>() }

    fun publishState(form: PublishStateForm) {
        service.publishState(form)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The value from dataConvert is discarded, and success is always reported as
                // PublishDynamicResult(result = true). If dataConvert throws, RxJava's lambda
                // subscriber passes the exception to the error callback below.
                it.dataConvert()
                publisStateResult.value = convertRtData(PublishDynamicResult(result = true))
            }, {
                // Network errors and rejected responses both end here as a converted error
                // wrapper.
                publisStateResult.value = convertError(it)
            })
    }
}
