/*
 * Backs the edit-profile page. Each method launches one request in viewModelScope and posts its
 * converted result to a LiveData the page observes. Completeness updates from the basic-status and
 * education saves share processData. Successes are wrapped with convertRtData and failures with
 * convertError, so one observer sees both outcomes. needFresh and currentHeadPic are plain fields
 * the page reads and sets.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.EditPagerInfo
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.bean.beans.SocialWishBean
import com.veldalin.jiuliao.common.bean.beans.UserHeadChangeBean
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.forms.SaveCoverForm
import com.veldalin.jiuliao.common.bean.forms.SaveSchoolForm
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm
import com.veldalin.jiuliao.common.bean.forms.UserUpdateHeadForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 编辑资料页的vm **/
class EditInfoViewModel : BaseViewModel() {

    /**
     * Created lazily on first request.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /** 从其它页面返回时是否重新加载 **/
    var needFresh = false

    /** 正在提交的头像 **/
    var currentHeadPic = ""

    /** 编辑资料页数据 **/
    val basicInfo = MutableLiveData<EditPagerInfo>()

    /** 交友心愿 **/
    val wishData = MutableLiveData<List<SocialWishBean>>()

    /** 头像修改结果 **/
    val updateHeadResult = MutableLiveData<ReactiveData<UserHeadChangeBean>>()

    /** 修改后的封面（coverPic 为空表示已删除） **/
    val homePagePicChangeBean = MutableLiveData<HomePagePicBean>()

    /** 资料完善度 **/
    val processData = MutableLiveData<ReactiveData<UserProcessBean>>()

    /** 封面排序已保存 **/
    val coverOrderSaveFlag = MutableLiveData<Boolean>()

    fun getBasicInfo() {
        viewModelScope.launch {
            // No error block is passed here, so only a successful load reaches basicInfo.
            request({ basicInfo.value = userService.editInfo().dataConvert() })
        }
    }

    fun updateBasicStatus(form: UpdateUserInfoForm) {
        viewModelScope.launch {
            // Success and failure both land in processData, the success through convertRtData and
            // the failure through convertError.
            request({ processData.value = userService.updateUserInfo(form).dataConvert().convertRtData() },
                    { processData.value = it.convertError() })
        }
    }

    fun updateEducation(educationCode: String) {
        viewModelScope.launch {
            request({ processData.value = userService.saveSchool(SaveSchoolForm(education = educationCode)).dataConvert().convertRtData() },
                    { processData.value = it.convertError() })
        }
    }

    /** logId 为空时新增，coverPic 为空时删除 **/
    fun updateCover(logId: Long?, coverPic: String?) {
        viewModelScope.launch {
            // homePagePicChangeBean receives the saved cover for an add, a change or a delete
            // alike.
            request({ homePagePicChangeBean.value = userService.saveCover(SaveCoverForm(logId, coverPic)).dataConvert() },
                    { processData.value = it.convertError() })
        }
    }

    fun deleteCover(logId: Long) {
        // A null coverPic makes this a delete of logId.
        updateCover(logId, null)
    }

    fun updateHeadPic(headPic: String, check: String) {
        // Set before the request starts, so the page can read the pending picture while the upload
        // is in flight.
        currentHeadPic = headPic
        viewModelScope.launch {
            request({
                val result = userService.updateHeadPic(UserUpdateHeadForm(headPic, check)).dataConvert()
                // The cached page data is patched in place, which does not notify basicInfo
                // observers. It runs before updateHeadResult is posted, so observers of that
                // result already see the new picture in basicInfo.
                basicInfo.value?.headPic = headPic
                updateHeadResult.value = result.convertRtData()
            }, { updateHeadResult.value = it.convertError() })
        }
    }
}
