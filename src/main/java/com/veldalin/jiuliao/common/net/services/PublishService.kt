/*
 * Retrofit endpoints that post a new post or video form as the request body, each emitting the
 * server's Root<VoidResult> through an RxJava Observable.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.PublishStateForm
import com.veldalin.jiuliao.common.bean.forms.PublishVideoForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No request is sent until the returned Observable is subscribed.
 */
interface PublishService {
    /**
     * 发布帖子
     */
    @POST("user/social/pubPost")
    fun publishState(@Body body: PublishStateForm): Observable<Root<VoidResult>>


    /**
     * 发布视频
     */
    @POST("user/social/pubVideo")
    fun publishVideo(@Body body: PublishVideoForm): Observable<Root<VoidResult>>
}
