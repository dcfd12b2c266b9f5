/*
 * Loads pages of a tag's detail from TagService and posts each result or error to tagDetail for
 * observers. requestTagList keeps a running offset across calls: any query type other than
 * LOAD_MORE restarts it, and LOAD_MORE continues from the number of items already received.
 */
package com.veldalin.jiuliao.core.ui.tag_manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.TagDetailBean
import com.veldalin.jiuliao.common.bean.forms.TagDetailForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.TagService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class TagPicsViewModel : BaseViewModel() {
    private val userService by lazy { Requests.create(TagService::class.java) }
    val tagDetail by lazy { MutableLiveData<ReactiveData<TagDetailBean>>() }
    /**
     * Number of list items received since the last non-LOAD_MORE request, sent as the start of the
     * next page.
     */
    private var offset = 0

    /**
     * 请求标签列表
     */
    fun requestTagList(queryType: QueryType, tagId: Int, friendId: Long?) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            // showLoading is passed as true only for INIT queries.
            request(
                {
                    val form = TagDetailForm(tagId, friendId, offset)
                    val bean = dataConvert(userService.tagDetail(form))
                    // For example, an offset of 20 and a page of 10 items leaves 30 for the next
                    // LOAD_MORE.
                    offset += bean.authPage.list.size
                    bean.authPage.isPull = queryType != QueryType.LOAD_MORE
                    tagDetail.value = bean.convertRtData()
                },
                {
                    // The error is converted with the same queryType that was requested.
                    tagDetail.value = it.convertListError(queryType)
                },
                showLoading = queryType == QueryType.INIT
            )
        }
    }
}
