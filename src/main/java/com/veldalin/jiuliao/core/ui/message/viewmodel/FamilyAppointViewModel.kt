/*
 * Loads a family's role groups and members for an appointment screen, and sends requests to grant
 * or revoke a member's role. familyList reloads each time queryState emits: it fetches the roles,
 * puts a leader group first, and copies each group's level, type, name and manage flag onto that
 * group's members. addRole and removeRole run in viewModelScope and post either the form they
 * acted on or an error to their own LiveData, so observers can tell which user and role type
 * changed.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilyAppointInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.FamilyRoleTypeBean
import com.veldalin.jiuliao.common.bean.forms.FamilyUpdateRoleForm
import com.veldalin.jiuliao.common.bean.forms.TargetIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilyAppointViewModel : BaseViewModel() {
    /**
     * The service is created by Requests.create on first access and reused after that.
     */
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }


    //家族成员列表，会添加一个族长位置
    val familyList: LiveData<ReactiveData<FamilyAppointInfo>> = queryState.switchMap {
        // switchMap starts a new builder for each queryState value. The loading indicator is shown
        // only for INIT queries, so refreshes load without it.
        liveData {
            request(
                    block = {
                        val root = socialService.familyRoles()
                        val bean = root.dataConvert<FamilyAppointInfo>()
                        bean.roleTypeList = listOf(FamilyRoleTypeBean("族长", memberList = mutableListOf(bean.leaderInfo))) + bean.roleTypeList

                        //canManager 为true且成员个数未满的时候添加一个空的FamilyMember
                        bean.roleTypeList.forEach {
                            // A group is manageable only when its roleLevel is strictly greater
                            // than myRoleLevel. For example, myRoleLevel 1 with a group level of 2
                            // gives true, but equal levels give false.
                            it.canManager = it.roleLevel > bean.myRoleLevel
                            // With roleCount 2 and totalRoleCount 3, one empty FamilyMember is
                            // appended as an open slot.
                            if (it.canManager && it.roleCount < it.totalRoleCount) {
                                it.memberList += FamilyMember()
                            }
                            // This runs after the slot is added, so the empty member also gets the
                            // group's fields.
                            it.memberList.forEach { mem ->
                                // 角色等级
                                mem.roleLevel = it.roleLevel
                                // 角色类型字符串
                                mem.familyRoleType = it.familyRoleType
                                // 角色名字
                                mem.familyRole = it.familyRole
                                // 是否可操作
                                mem.canManager = it.canManager
                            }
                        }
                        emit(convertRtData(bean))
                    }, error = {
                emit(convertError(it))
            }, showLoading = it == QueryType.INIT
            )
        }
    }


    //操作结果
    val addRoleResult: MutableLiveData<ReactiveData<FamilyUpdateRoleForm>> by lazy { MutableLiveData<ReactiveData<FamilyUpdateRoleForm>>() }
    /**
     * Both results carry a FamilyUpdateRoleForm, so observers learn the target user and role type.
     */
    val removeResult: MutableLiveData<ReactiveData<FamilyUpdateRoleForm>> by lazy { MutableLiveData<ReactiveData<FamilyUpdateRoleForm>>() }

    //添加家族权限
    fun addRole(roleType: String, targetUserId: Long) {
        viewModelScope.launch {
            request({
                val form = FamilyUpdateRoleForm(roleType = roleType, targetUserId = targetUserId)
                val root = socialService.familyUpdateRole(form)
                // The converted VoidResult is discarded, and success reports the form that was
                // sent.
                root.dataConvert<VoidResult>()
                addRoleResult.value = convertRtData(form)
            }, {
                addRoleResult.value = convertError(it)
            })
        }
    }

    //移除家族权限
    fun removeRole(roleType: String, targetUserId: Long) {
        viewModelScope.launch {
            request({
                // The revoke request sends only the target user id. roleType is kept for
                // removeResult alone.
                val root = socialService.familyRevokeRole(TargetIdForm(targetUserId = targetUserId))
                root.dataConvert<VoidResult>()
                removeResult.value = convertRtData(FamilyUpdateRoleForm(roleType = roleType, targetUserId = targetUserId))

            }, {
                removeResult.value = convertError(it)
            })
        }
    }

}
