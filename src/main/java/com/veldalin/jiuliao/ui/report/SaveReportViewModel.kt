/*
 * Sends a report of either a user or a post to the report service and publishes the outcome
 * through one LiveData. Both entry points launch in viewModelScope, so a request still in flight
 * is cancelled when the ViewModel is cleared.
 */
package com.veldalin.jiuliao.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.SaveReportForm
import com.veldalin.jiuliao.common.bean.forms.SaveReportProgramForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ReportService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 提交举报：举报用户或动态
 */
class SaveReportViewModel : BaseViewModel() {

    private val reportService by lazy {
        Requests.create(ReportService::class.java)
    }

    /**
     * Both report kinds write here, so an observer cannot tell which call produced a value;
     * success and failure both arrive wrapped as ReactiveData.
     */
    val saveResult = MutableLiveData<ReactiveData<VoidResult>>()

    fun saveReport(form: SaveReportForm) {
        viewModelScope.launch {
            request(block = {
                saveResult.value = reportService.saveReport(form).dataConvert().convertRtData()
            }, error = { e -> saveResult.value = e.convertError() })
        }
    }

    /**
     * Same flow as saveReport; only the service method and the form type differ.
     */
    fun saveReportProgram(form: SaveReportProgramForm) {
        viewModelScope.launch {
            request(block = {
                saveResult.value = reportService.saveReportProgram(form).dataConvert().convertRtData()
            }, error = { e -> saveResult.value = e.convertError() })
        }
    }
}
