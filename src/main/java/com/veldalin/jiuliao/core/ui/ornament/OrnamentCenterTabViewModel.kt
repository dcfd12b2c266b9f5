/*
 * Drives one tab of the ornament center. `firstResult` starts a fresh first-page request each time
 * `queryState` emits. That request resets the paging offset, keeps the user info and emits the
 * processed page. `queryNextData` fetches later pages from the running offset and posts them to
 * `loadMoreResult`. Both paths pass the response through `firstDataProcessor`, which builds the
 * flat `MultiBean` list and pushes the selected item and the badge preview to their LiveData.
 * `mTabType` should be set before any call, since every request form carries it.
 */
package com.veldalin.jiuliao.core.ui.ornament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDress
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.jiuliao.common.bean.beans.UserInfo
import com.veldalin.jiuliao.common.bean.forms.OrnamentCenterForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

import kotlinx.coroutines.launch

/**
 *  装饰中心的每一个Tab对应着一个  OrnamentCenterTabViewModel
 *
 */
class OrnamentCenterTabViewModel : BaseViewModel() {
    companion object {
        /**
         * 勋章预览展示的最大数量
         */
        const val MAX_BADGE_SIZE: Int = 2
    }

    //装扮类型
    var mTabType: String = ""

    var mUserInfo: UserInfo? = null

    /**
     * Created on first use, so a tab that never queries never builds the service.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    /** 偏移量 */
    private var offset = 0

    /**
     * 第一次获取数据，包含了 用户的资料数据
     */
    val firstResult: LiveData<ReactiveData<OrnamentCenterDress>> = Transformations.switchMap(queryState) {
        liveData {
            request({
                // The offset is reset before the request. `firstDataProcessor` then adds the first
                // page's `allList` size, so paging continues from there.
                offset = 0
                val ret =
                    userService.queryOrnamentCenterDressFirstData(OrnamentCenterForm(dressUpType = mTabType)).dataConvert()
                mUserInfo = ret.userInfo

                firstDataProcessor(ret, true)
                emit(ret.convertRtData())

            }, { ex ->
                emit(ex.convertError())
            }, showLoading = true)
        }
    }

    //加载更多的结果
    val loadMoreResult: MutableLiveData<ReactiveData<OrnamentCenterDress>> by lazy {
        MutableLiveData<ReactiveData<OrnamentCenterDress>>()
    }

    //装备状态发生了变化
    val equipStatus: MutableLiveData<ReactiveData<OrnamentCenterForm>> by lazy {
        MutableLiveData<ReactiveData<OrnamentCenterForm>>()
    }

    //要显示的佩戴的
    val showStyleResult: MutableLiveData<OrnamentCenterDressItem> by lazy {
        MutableLiveData<OrnamentCenterDressItem>()
    }
    //勋章预览要显示的数据，展示的时候最多显示 2个
    val showBadgePreview: MutableLiveData<List<OrnamentCenterDressItem>> by lazy {
        MutableLiveData<List<OrnamentCenterDressItem>>()
    }

    /**
     * 加载下一页
     */
    fun queryNextData() {
        viewModelScope.launch {
            request({
                val ret =
                    userService.queryOrnamentCenterDressNextData(OrnamentCenterForm(dressUpType = mTabType, offset = offset))
                        .dataConvert()
                // The offset moves forward by this page's size. For example, a first page of 20
                // `allList` items followed by another 20 leaves the offset at 40 for the next
                // call.
                offset += ret.allList.size
                firstDataProcessor(ret, false)
                loadMoreResult.value = ret.convertRtData()

            }, { ex ->
                loadMoreResult.value = ex.convertListError(QueryType.LOAD_MORE)

            }, showLoading = false)
        }
    }

    /**
     * 首次拉取完毕，要选中是佩戴的，或者是第一个，然后构造dress列表
     */
    private fun firstDataProcessor(info: OrnamentCenterDress, isPull: Boolean): OrnamentCenterDress {
        // In this list, type 1 carries header text, type 2 the empty-state text and type 0 an
        // item.
        val dataList = mutableListOf<MultiBean>()
        if (isPull) {
            //首次拉取的情况，要展示 '已拥有'
            dataList.add(MultiBean(1, "已拥有"))
            //是否有正在使用的
            val hasUsed = info.useList.isNotEmpty()

            //是勋章的话，构造一下勋章预览
            if (mTabType == "Medal") {
                if (hasUsed) {
                    //有
                    if (info.useList.size < MAX_BADGE_SIZE) {
                        // The used list is padded in place with blank items, so the preview always
                        // has at least two slots. With one badge in use, one blank is added; lists
                        // longer than two are left unchanged.
                        repeat(MAX_BADGE_SIZE - info.useList.size) { info.useList.add(OrnamentCenterDressItem()) }
                    }
                    showBadgePreview.value = info.useList
                } else {
                    // With no badge in use, the preview shows two blank placeholders.
                    showBadgePreview.value = mutableListOf<OrnamentCenterDressItem>().apply {
                        repeat(MAX_BADGE_SIZE) { add(OrnamentCenterDressItem()) }
                    }
                }
            }

            var isSelected = false
            // The empty-state hint appears only when nothing is in use and nothing is owned. The
            // `全部` section can still follow it.
            if (info.useList.isEmpty() && info.haveList.isEmpty()) {
                //展示的未拥有数据，文案
                val noStr = when (mTabType) {
                    "ChatBubble" -> "未获得消息气泡"
                    "HeadFrame" -> "未获得头像框"
                    "Medal" -> "未获得勋章"
                    "Car" -> "未获得座驾"
                    else -> ""
                }
                dataList.add(MultiBean(2, noStr))
            } else {
                //遍历 已拥有
                info.haveList.forEachIndexed { index, d ->
                    d.isHold = true
                    // If nothing is in use, the first owned item is selected. Otherwise the first
                    // owned item with `equip` set is selected. For example, with owned items
                    // [a(equip=false), b(equip=true)] and a non-empty used list, b is selected.
                    if (!hasUsed && index == 0) {
                        d.isSel = true
                        showStyleResult.value = d
                        isSelected = true
                    } else if (!isSelected && d.equip) {
                        d.isSel = true
                        showStyleResult.value = d
                        isSelected = true
                    }
                    dataList.add(MultiBean(0, d))
                }
            }
            // The `全部` header is added only when the page has items for it.
            if (info.allList.isNotEmpty()) {
                dataList.add(MultiBean(1, "全部"))
                offset += info.allList.size
                info.allList.forEachIndexed { index, d ->

                    if (!isSelected && index == 0) {
                        d.isSel = true
                        showStyleResult.value = d
                        isSelected = true
                    }
                    dataList.add(MultiBean(0, d))
                }
            }
        } else {
            // Later pages add plain items only, with no headers, selection or badge preview.
            info.allList.forEach {
                dataList.add(MultiBean(0, it))
            }
        }
        // `isPull` marks the result as a first page (true) or a later page (false).
        info.isPull = isPull
        info.data = dataList
        return info
    }

    /**
     * 请求佩戴或者取消
     */
    fun equipOrnamentCenterDress(prodId: Long, equip: Boolean) {
        viewModelScope.launch {
            request({
                val form = OrnamentCenterForm(dressUpType = mTabType, prodId = prodId)
                // The equip flag is sent as the string "True" or "False", not as a boolean.
                form.equip = if (equip) "True" else "False"
                userService.equipOrnamentCenterDress(form).dataConvert()
                // On success the form itself is posted, so observers get the tab type, `prodId`
                // and new equip value without another query.
                equipStatus.value = form.convertRtData()

            }, { ex ->
                equipStatus.value = ex.convertError()
            })
        }
    }
}
