/*
 * Loads the @-message list for one family from SocialService and publishes it through msgListData.
 * Callers set familyId before calling atMsg. The request runs in viewModelScope, so it is
 * cancelled when the ViewModel is cleared.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.beans.SingleAtMsg
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

//@我的消息列表 viewModel
class AttentionMsgListViewModel : BaseViewModel() {

    /**
     * Created through Requests.create on first access, not at construction.
     */
    private val social: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }
    //消息数据
    val msgListData: MutableLiveData<List<SingleAtMsg>> by lazy {
        MutableLiveData<List<SingleAtMsg>>()
    }

    //关注返回状态
    val attentionFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Read at each atMsg call. With the default 0L, the request is sent for family id 0.
     */
    var familyId: Long = 0L

    //临时存放当前关注用户信息
    var tempUserData: GroupUserInfo = GroupUserInfo()

    fun atMsg() {
        viewModelScope.launch {
            // The failure callback is empty, so on error msgListData keeps its previous value.
            request({
                val list = social.atMsg(FamilyIdForm(familyId)).dataConvert()
                msgListData.value = list
            }, {})
        }
    }

}
