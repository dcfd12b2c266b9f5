/*
 * Loads the family contribution ranking for a day or a week from the social service inside
 * viewModelScope, numbers each entry by its list order and publishes the result through LiveData.
 * The first lambda given to request handles success and the second receives a Throwable, so
 * screens observe showData, topInfo and errorData instead of reading a return value.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.ChampionTopInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyContributionList
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilyContributionViewModel : BaseViewModel(){
    /**
     * Created once, on first access, through Requests.create.
     */
    internal val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }


    val showData by lazy { MutableLiveData<FamilyContributionList>() }
    val topInfo by lazy { MutableLiveData<ChampionTopInfo>() }
    val errorData by lazy { MutableLiveData<Throwable>() }

    fun dayRank() {
        viewModelScope.launch {
            request({
                // Positions are one-based and written onto the items themselves: index 0 becomes
                // position 1, and index 2 becomes position 3.
                val result = socialService.dayRank().dataConvert()
                //处理一下排名
                result.rankList.forEachIndexed { index, item ->
                    item.position = index + 1
                }
                // Only the day ranking updates topInfo, and it is set before showData.
                topInfo.value = result.topInfo
                showData.value = result
            }, {
                errorData.value = it
            })
        }
    }

    fun weekRank() {
        viewModelScope.launch {
            request({
                val result = socialService.weekRank().dataConvert()
                //处理一下排名
                result.rankList.forEachIndexed { index, item ->
                    item.position = index + 1
                }
                // topInfo is left untouched here, so it keeps whatever an earlier dayRank call
                // set.
                showData.value = result
            }, {
                errorData.value = it
            })
        }
    }
}
