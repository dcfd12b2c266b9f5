/*
 * Loads a family's daily and weekly contribution rankings from the social service and publishes
 * each one to its own LiveData for the UI to observe. Both loaders run in the view model's
 * coroutine scope, so they are cancelled when it is cleared. Both also overwrite the shared rule
 * link, so after calling both, it holds the link from whichever response finished last.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.RankBean
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class ContributionViewModel : BaseViewModel() {

    /**
     * Created on first use, so no service is built until a ranking is requested.
     */
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    val dayBean: MutableLiveData<RankBean> by lazy {
        MutableLiveData<RankBean>()
    }

    val weekBean: MutableLiveData<RankBean> by lazy {
        MutableLiveData<RankBean>()
    }

    val dismissFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //规则链接
    var ruleUrl :String = ""

    fun getDay(familyId: Long) {
        viewModelScope.launch {
            request(
                    this@ContributionViewModel,
                    {
                        val result = socialService.rankDay(FamilyIdForm(familyId)).dataConvert()
                        dayBean.value = result
                        // getWeek also writes this field, so a later weekly response replaces this
                        // link.
                        ruleUrl = result.ruleUrl
                    },
                    { e ->

                    })
        }
    }

    /**
     * 获取周贡献
     */
    fun getWeek(familyId: Long) {
        viewModelScope.launch {
            request(
                    this@ContributionViewModel,
                    {
                        val result = socialService.rankWeek(FamilyIdForm(familyId)).dataConvert()
                        weekBean.value = result
                        // getDay also writes this field, so a later daily response replaces this
                        // link.
                        ruleUrl = result.ruleUrl
                    },
                    { e ->

                    })
        }
    }

}
