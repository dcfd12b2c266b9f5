/*
 * Backs the report center: home data, paged records for each tab, report detail and revoking, all
 * through ReportService on viewModelScope. queryReportHome builds the tab list here, adding the
 * third tab only when hasRecover is true. queryData pages the chosen tab with one shared offset
 * and wraps each row in a MultiBean carrying that tab's row type. A revoke sets needRefresh so
 * that observers reload.
 */
package com.veldalin.jiuliao.core.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.ReportInfo
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.bean.forms.ReportCenterForm
import com.veldalin.jiuliao.common.bean.forms.RevokeReportForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ReportService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 举报中心：主页（广告、标签页、红点）、各标签页的记录列表、举报详情与撤销
 * 标签 typeCode：1 我举报的（行类型 1），2 举报我的（行类型 2），3 作品恢复（行类型 3，有可恢复的作品时才有）
 */
class ReportViewModel : BaseViewModel() {

    private val service: ReportService by lazy { Requests.create(ReportService::class.java) }

    /** 列表的下一页偏移 */
    private var offset = 0

    /**
     * The list may be null when the home data has no ads.
     */
    val adList: MutableLiveData<List<AdInfoBean>?> by lazy { MutableLiveData<List<AdInfoBean>?>() }

    /** 举报我的 有新记录 */
    val reportUserTag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val tabList: MutableLiveData<ReactiveData<ArrayList<ReportTab>>> by lazy { MutableLiveData<ReactiveData<ArrayList<ReportTab>>>() }

    val dataList: MutableLiveData<ReactiveData<RootListData<MultiBean>>> by lazy { MutableLiveData<ReactiveData<RootListData<MultiBean>>>() }

    /** 撤销成功后通知列表与详情重新加载 */
    val needRefresh: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 举报详情 */
    val itemData: MutableLiveData<ReportInfo?> by lazy { MutableLiveData<ReportInfo?>() }

    fun queryReportHome() {
        viewModelScope.launch {
            request({
                val info = service.queryReportHome().dataConvert()
                adList.value = info.adList
                // Tabs 1 and 2 always exist, and their titles and codes are set here, not by the
                // server.
                val tabs = arrayListOf(ReportTab("我举报的", 1), ReportTab("举报我的", 2))
                if (info.hasRecover) {
                    tabs.add(ReportTab("作品恢复", 3))
                }
                tabList.value = tabs.convertRtData()
                reportUserTag.value = info.reportUserTag
            }, {
                tabList.value = it.convertError()
            })
        }
    }

    fun queryData(queryType: QueryType, typeCode: Int) {
        // Every query except LOAD_MORE starts again from 0. One offset serves all tabs, so loading
        // a different tab must begin with a query other than LOAD_MORE.
        if (queryType != QueryType.LOAD_MORE) {
            offset = 0
        }
        viewModelScope.launch {
            request({
                val form = ReportCenterForm(offset)
                // typeCode picks both the endpoint and the row type. Any value other than 2 or 3
                // falls back to the creator list with row type 1. For example, typeCode 2 with 10
                // rows gives ten MultiBean(2, row).
                val page: RootListData<MultiBean> = when (typeCode) {
                    3 -> service.queryReBackList(form).dataConvert().let { RootListData(list = it.list.mapTo(mutableListOf()) { MultiBean(3, it) }, hasMore = it.hasMore) }
                    2 -> service.queryReportUser(form).dataConvert().let { RootListData(list = it.list.mapTo(mutableListOf()) { MultiBean(2, it) }, hasMore = it.hasMore) }
                    else -> service.queryReportCreator(form).dataConvert().let { RootListData(list = it.list.mapTo(mutableListOf()) { MultiBean(1, it) }, hasMore = it.hasMore) }
                }
                page.isPull = queryType != QueryType.LOAD_MORE
                // The offset grows by the rows received. After a first page of 20 rows and a
                // load-more of 15, the next request starts at 35.
                offset += page.list.size
                dataList.value = page.convertRtData()
            }, {
                dataList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    fun revokeReport(reportId: String) {
        viewModelScope.launch {
            request({
                service.revokeReport(RevokeReportForm(reportId)).dataConvert()
                // Set only after dataConvert succeeds. No error block is passed, so a failed
                // revoke leaves needRefresh unchanged.
                needRefresh.value = true
            })
        }
    }

    fun queryReportDetail(reportId: String) {
        viewModelScope.launch {
            request({
                // The reportId travels in the same RevokeReportForm that the revoke call uses.
                itemData.value = service.queryReportDetail(RevokeReportForm(reportId)).dataConvert()
            })
        }
    }
}
