/*
 * Loads pages of family or family-chat members and publishes each page, or its failure, through
 * one LiveData. Callers set currentId, currentMode and, for role queries, currentRoleType before
 * calling queryData. The private offset carries paging state between calls.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.forms.FamilyChatOffsetForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOffsetForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOffsetRoleForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilyMembersViewModel : BaseViewModel() {
    /**
     * 以哪个角色查询成员列表
     * currentMode=4时可用
     */
    var currentRoleType = ""

    /**
     * Created on first use, so no service is built until a query runs.
     */
    private val socialService by lazy { Requests.create(SocialService::class.java) }
    /** 家族ID  或者 家族聊天室id*/
    var currentId = 0L

    /**
     *     查询模式 1、2 家族聊天室成员 3家族成员列表 4按角色查询
     */
    var currentMode: Int = 0
    /**
     * Count of members loaded so far, sent as the offset of the next page.
     */
    private var mOffset: Int = 0

    /**
     * Every page and every failure lands here, and isPull tells observers whether a page came from
     * a fresh query or a load-more.
     */
    val familyMemberList: MutableLiveData<ReactiveData<RootListData<FamilyMember>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<FamilyMember>>>()
    }

    fun queryData(queryType: QueryType = QueryType.INIT) {
        // Nothing is loaded or posted until an id is set. This also holds for mode 4, even though
        // that request does not send the id.
        if (currentId <= 0) {
            return
        }
        // Any query other than load-more restarts from the first page.
        if (queryType != QueryType.LOAD_MORE) {
            mOffset = 0
        }
        viewModelScope.launch {
            request({
                // Modes 1 and 2 send the same request, and 0 or unknown modes fall back to the
                // family member list.
                val rootData = when (currentMode) {
                    1 -> {
                        //剔除自己
                        socialService.familyChatMemberListList(FamilyChatOffsetForm(currentId, mOffset, "ExceptMe")).dataConvert()
                    }
                    2 -> {
                        //剔除自己
                        socialService.familyChatMemberListList(FamilyChatOffsetForm(currentId, mOffset, "ExceptMe")).dataConvert()
                    }
                    3 -> {
                        //家族列表查询
                        socialService.familyMemberList(FamilyOffsetForm(currentId, mOffset)).dataConvert()
                    }
                    4 -> {
                        //按角色查询
                        socialService.familyListForRole(FamilyOffsetRoleForm(mOffset, currentRoleType)).dataConvert()
                    }
                    else -> {
                        socialService.familyMemberList(FamilyOffsetForm(currentId, mOffset)).dataConvert()
                    }
                }.apply {

                    // isPull is true for every query except LOAD_MORE.
                    isPull = queryType != QueryType.LOAD_MORE
                    // The offset advances by the rows returned, e.g. from 0 to 20 after a 20-row
                    // page, and an empty page leaves it unchanged.
                    mOffset += this.list.size
                }
                familyMemberList.value = rootData.convertRtData()
            }, {
                // The query type is passed with the error to build the failure state.
                familyMemberList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }
}
