/*
 * Loads two paged user lists for one post, praise entries and reward entries, through
 * DynamicService and publishes each page, or a list error, to its own LiveData. Callers set postId
 * before querying. Each list keeps its own offset, which a pull resets to zero and every received
 * page advances by its size, so load-more continues where the last page ended. Pulls pass
 * showLoading as true and load-more calls pass false.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.DynamicListInfo
import com.veldalin.jiuliao.common.bean.beans.DynamicZanItemBean
import com.veldalin.jiuliao.common.bean.forms.PostZanForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class DynamicZanViewModel : BaseViewModel() {


    /**动态id [postId] */
    var postId: Long = 0

    var userId: Long = 0L

    private val service: DynamicService by lazy {
        Requests.create(DynamicService::class.java)
    }

    val zanResult: MutableLiveData<ReactiveData<DynamicListInfo<DynamicZanItemBean>>> by lazy { MutableLiveData<ReactiveData<DynamicListInfo<DynamicZanItemBean>>>() }
    val rewardResult: MutableLiveData<ReactiveData<DynamicListInfo<DynamicZanItemBean>>> by lazy { MutableLiveData<ReactiveData<DynamicListInfo<DynamicZanItemBean>>>() }
    val zanNumber: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val reawrdNumber: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val dismissStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    var isMySelf: Boolean = false

    /**
     * Number of praise entries already fetched for postId, sent as the next page's offset; pages
     * of 20 then 15 send offsets 0, 20, then 35.
     */
    private var zanOffset = 0
    private var awardOffset = 0

    fun queryPraiseList(isPull: Boolean) {
        viewModelScope.launch {
            // The reset runs before the request is built, so a pull always asks for offset 0.
            if (isPull) {
                zanOffset = 0
            }
            request({
                val result =
                    service.queryPraiseList(PostZanForm(zanOffset, postId)).dataConvert()
                // Advanced by the server page size before firstPraiseUser is inserted, so the
                // pinned user does not shift the next offset.
                zanOffset += result.list.size
                result.isPull = isPull
                if (isPull && result.firstPraiseUser != null) {
                    //刷新时把 firstPraiseUser 放在列表首位
                    result.list.add(0, result.firstPraiseUser!!)
                }
                zanResult.value = result.convertRtData()
            }, {
                // The error is tagged REFRESH or LOAD_MORE so the observer can tell which kind of
                // request failed.
                zanResult.value =
                    it.convertListError(if (isPull) QueryType.REFRESH else QueryType.LOAD_MORE)
            }, showLoading = isPull)
        }
    }

    fun queryRewardList(isPull: Boolean) {
        viewModelScope.launch {
            if (isPull) {
                awardOffset = 0
            }
            request({
                val result =
                    service.queryRewardList(PostZanForm(awardOffset, postId)).dataConvert()
                // Advances independently of zanOffset, so paging one list never affects the other.
                awardOffset += result.list.size
                result.isPull = isPull
                rewardResult.value = result.convertRtData<DynamicListInfo<DynamicZanItemBean>>()
            }, {
                rewardResult.value =
                    it.convertListError(if (isPull) QueryType.REFRESH else QueryType.LOAD_MORE)
            }, showLoading = isPull)
        }
    }

}
