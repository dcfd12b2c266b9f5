/*
 * Retrofit suspend endpoints for the report feature: filing reports against users or posts,
 * revoking them, listing reports a user made or received, and the recover flow of listing, detail,
 * confirm and appeal. Every call posts a form as the body and returns the server's Root wrapper,
 * with lists wrapped in RootListData. Non-2xx responses surface as exceptions thrown from the
 * suspend call rather than as a Root.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.ReBackBean
import com.veldalin.jiuliao.common.bean.beans.ReportHomeInfo
import com.veldalin.jiuliao.common.bean.beans.ReportInfo
import com.veldalin.jiuliao.common.bean.forms.EmptyForm
import com.veldalin.jiuliao.common.bean.forms.IdForm
import com.veldalin.jiuliao.common.bean.forms.ReBackAppealForm
import com.veldalin.jiuliao.common.bean.forms.ReBackConfirmForm
import com.veldalin.jiuliao.common.bean.forms.ReportCenterForm
import com.veldalin.jiuliao.common.bean.forms.RevokeReportForm
import com.veldalin.jiuliao.common.bean.forms.SaveReportForm
import com.veldalin.jiuliao.common.bean.forms.SaveReportProgramForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths starting with a slash resolve from the host root and discard any path in the base URL,
 * while the recover paths, which have no leading slash, are appended to the base URL's path. Both
 * kinds reach the same place only when the base URL has no path of its own. queryReportHome can be
 * called with no argument because it defaults to a fresh EmptyForm, and queryReportDetail takes a
 * RevokeReportForm, not an IdForm.
 */
interface ReportService {
    /**
     * 举报 撤销
     */
    @POST("/social/friend/relation/report/revoke")
    suspend fun revokeReport(@Body form: RevokeReportForm): Root<VoidResult>

    /**
     * 举报恢复-列表
     */
    @POST("social/friend/relation/report/recover/list")
    suspend fun queryReBackList(@Body form: ReportCenterForm): Root<RootListData<ReBackBean>>

    /**
     * 举报恢复--确认
     */
    @POST("social/friend/relation/report/recover/confirm")
    suspend fun reBackConfirm(@Body form: ReBackConfirmForm): Root<VoidResult>

    /**
     * 举报恢复--申诉
     */
    @POST("social/friend/relation/report/recover/appeal")
    suspend fun reBackAppeal(@Body form: ReBackAppealForm): Root<VoidResult>

    /**
     * 举报恢复--详情
     */
    @POST("social/friend/relation/report/recover/detail")
    suspend fun queryReBackDetail(@Body form: IdForm): Root<ReBackBean>

    /**
     * 举报主页
     */
    @POST("/social/friend/relation/report/home")
    suspend fun queryReportHome(@Body form: EmptyForm = EmptyForm()): Root<ReportHomeInfo>

    /**
     * 个人（被）信息举报历史
     */
    @POST("/social/friend/relation/report/user")
    suspend fun queryReportUser(@Body form: ReportCenterForm): Root<RootListData<ReportInfo>>

    /**
     * 举报的记录的详情
     */
    @POST("/social/friend/relation/report/detail")
    suspend fun queryReportDetail(@Body form: RevokeReportForm): Root<ReportInfo>

    /**
     * 我举报的历史
     */
    @POST("/social/friend/relation/report/creator")
    suspend fun queryReportCreator(@Body form: ReportCenterForm): Root<RootListData<ReportInfo>>

    /**
     * 举报用户
     */
    @POST("/social/friend/relation/report/save")
    suspend fun saveReport(@Body form: SaveReportForm): Root<VoidResult>

    /**
     * 举报动态
     */
    @POST("/social/friend/relation/report/saveProgram")
    suspend fun saveReportProgram(@Body form: SaveReportProgramForm): Root<VoidResult>
}
