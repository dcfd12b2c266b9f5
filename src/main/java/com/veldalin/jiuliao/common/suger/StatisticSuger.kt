/*
 * Fire-and-forget analytics. Each report builds a form and sends it on the io scheduler through
 * one StatisticService, created on first use, and the answer is ignored.
 */
package com.veldalin.jiuliao.common.suger

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.StatisticForm
import com.veldalin.jiuliao.common.bean.forms.StatisticQuickForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.StatisticService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 统计上报，code 见 StatisticCode；上报结果不处理
 */
private val statisticService by lazy { Requests.create(StatisticService::class.java) }

private fun Observable<Root<VoidResult>>.fire() {
    // Success is ignored and a failure only prints its stack trace, so callers never see a failed
    // report.
    subscribeOn(Schedulers.io()).subscribe({}, { (it as java.lang.Throwable).printStackTrace() })
}

/** 点击 */
fun reportClick(code: String) {
    statisticService.dataStat(StatisticForm("Click", code)).fire()
}

/** 浏览时长：从 startTime 到 endTime（毫秒） */
fun reportScan(code: String, startTime: Long, endTime: Long) {
    // Sent with the form type "Scan", where clicks use "Click"; the two times are passed through
    // unchanged.
    statisticService.dataStat(StatisticForm("Scan", code, startTime, endTime)).fire()
}

fun reportQuick(code: String) {
    statisticService.report(StatisticQuickForm(code)).fire()
}

fun reportQuickStr(code: String, param: String) {
    statisticService.report(StatisticQuickForm(code, param)).fire()
}

/** 参数为 "True" / "False" */
fun reportQuickBool(code: String, param: Boolean) {
    // Uses the same "True"/"False" spelling as GlobalUtils.getStrangerString.
    statisticService.report(StatisticQuickForm(code, if (param) "True" else "False")).fire()
}
