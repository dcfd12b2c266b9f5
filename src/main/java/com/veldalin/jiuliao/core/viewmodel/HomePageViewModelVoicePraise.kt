/*
 * Posts a voice praise for targetUserId; after dataConvert returns, marks the voice liked,
 * increments its count and sets praiseSuccessState, while the second callback does nothing.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun HomePageViewModel.voicePraise() {
    viewModelScope.launch {
        request({
            //点赞
            val root = socialService.voicePraise(FriendIdForm(targetUserId))
            root.dataConvert()
            // With no loaded home info or voice, only the success state changes.
            homeInfoBean.value?.voice?.apply {
                like = "True"
                likeCount += 1
            }
            praiseSuccessState.value="True"
        }, {
        })
    }
}
