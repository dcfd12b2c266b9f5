/*
 * Retrofit endpoints that report usage duration, one with a StatisticForm and one with a
 * StatisticQuickForm, each emitting Root<VoidResult> through an RxJava Observable.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.StatisticForm
import com.veldalin.jiuliao.common.bean.forms.StatisticQuickForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Neither request is sent until its Observable is subscribed.
 */
interface StatisticService {
    /**
     * 上报时长
     */
    @POST("user/app/dataStat")
    fun dataStat(@Body form: StatisticForm): Observable<Root<VoidResult>>

    /**
     * 上报时长  新字段，和以前老字段不同
     */
    @POST("user/app/data/report")
    fun report(@Body form: StatisticQuickForm): Observable<Root<VoidResult>>

}
