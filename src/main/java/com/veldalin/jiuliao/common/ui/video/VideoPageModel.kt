/*
 * Holds a lazily created UserService client and exposes one call that saves a teaching video by
 * id. The call runs in viewModelScope, so it ends when the ViewModel is cleared. Its response
 * passes through dataConvert inside request.
 */
package com.veldalin.jiuliao.common.ui.video

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.SaveTeachVideoForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class VideoPageModel : BaseViewModel() {
    internal val mUserService by lazy {
        Requests.create(UserService::class.java)
    }

    fun saveTeachVideo(videoId: Long) {
        viewModelScope.launch {
            request({
                mUserService.saveTeachVideo(SaveTeachVideoForm(videoId))
                    .dataConvert()
            })
        }
    }
}
