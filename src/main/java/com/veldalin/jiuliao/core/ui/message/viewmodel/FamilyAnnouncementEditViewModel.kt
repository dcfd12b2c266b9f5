/*
 * Sends an edited family announcement for familyId and, once the call returns, tells other screens
 * through EventBus and sets finishFlag so the page can close. familyId must be set before
 * editAnnouncement runs, because it is read when the form is built.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.events.AnnouncementBean
import com.veldalin.jiuliao.common.bean.forms.EditAnnouncementForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 编辑家族公告
 */
class FamilyAnnouncementEditViewModel : BaseViewModel() {

    private val socialService by lazy { Requests.create(SocialService::class.java) }

    /** 家族ID */
    var familyId = 0L

    /** 公告发布成功后关闭页面 */
    val finishFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun editAnnouncement(content: String) {
        viewModelScope.launch {
            request({
                socialService.editAnnouncement(EditAnnouncementForm(familyId, content)).dataConvert()
                // 通知公告页刷新
                EventBus.getDefault().post(AnnouncementBean(content))
                // The event and the flag come after the edit call in the same block, so neither
                // happens if that call throws.
                finishFlag.value = true
            })
        }
    }
}
