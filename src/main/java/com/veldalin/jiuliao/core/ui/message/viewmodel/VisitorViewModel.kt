/*
 * Loads visitors from the social service in offset pages and publishes each page through
 * visitorBean; loadData(false) starts from zero, while loadData(true) continues after the rows
 * already received.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.VisitorBean
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 访客列表ViewModel
 */
class VisitorViewModel : BaseViewModel() {
    /**
     * Sent as the next request's offset and advanced only after a successful response.
     */
    internal var offset: Int = 0

    internal val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * 访客列表数据
     */
    private val _VisitorBean by lazy {
        MutableLiveData<RootListData<VisitorBean>>()
    }

    val visitorBean: MutableLiveData<RootListData<VisitorBean>>
        get() = _VisitorBean

    fun loadData(loadMore: Boolean = false) {
        if (!loadMore) {
            offset = 0
        }
        // The empty error handler leaves the live data and offset unchanged, so a retry asks for
        // the same page.
        viewModelScope.launch {
            request({
                val bean = socialService.visitLog(
                        OffsetForm(offset)
                ).dataConvert()

                // isPull is true unless loading more, so the list is replaced rather than
                // appended.
                _VisitorBean.value = RootListData(list = bean.list, hasMore = bean.hasMore, isPull = !loadMore)
                // For example, 15 rows fetched at offset 0 make the next load-more request use
                // offset 15.
                offset += bean.list.size
            }, {

            }
            )
        }
    }

}
