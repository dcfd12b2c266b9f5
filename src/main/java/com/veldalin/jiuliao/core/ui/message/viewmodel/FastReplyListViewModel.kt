/*
 * Backs the quick-reply screens by launching each server call in viewModelScope through request
 * and publishing results in LiveData for the UI to observe. Listing fills replyListData and
 * updates limitNum; the hot list fills hotReplyListData. Adding posts the new item and then the
 * dismiss flag, and deleting posts the removed item. Only the success lambdas write LiveData, so a
 * failed call leaves every value unchanged.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.FastReplyBean
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.bean.forms.ContentForm
import com.veldalin.jiuliao.common.bean.forms.ReplyIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class FastReplyListViewModel : BaseViewModel() {


    /**
     * Created on first use and shared by every call in this view model.
     */
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    //快捷回复列表数据
    val replyListData: MutableLiveData<FastReplyBean> by lazy {
        MutableLiveData<FastReplyBean>()
    }
    //热门快捷回复
    val hotReplyListData: MutableLiveData<List<QuickReplyBean>> by lazy {
        MutableLiveData<List<QuickReplyBean>>()
    }
    //新增的数据
    val addReplyBean: MutableLiveData<QuickReplyBean> by lazy {
        MutableLiveData<QuickReplyBean>()
    }
    //删除的数据
    val delReplyBean: MutableLiveData<QuickReplyBean> by lazy {
        MutableLiveData<QuickReplyBean>()
    }
    //关闭添加dialog
    val addDismissFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //关闭快捷回复列表
    val fastReplyContentData: MutableLiveData<QuickReplyBean> by lazy {
        MutableLiveData<QuickReplyBean>()
    }
    //关闭编辑框
    val editDismissFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Holds 10 until queryReplyList succeeds, then takes the server's replyNumLimit.
     */
    var limitNum: Int = 10

    fun queryReplyList() {
        viewModelScope.launch {
            request(
                {
                    val result: FastReplyBean = socialService.quickReplyList().dataConvert()
                    // Setting value directly is allowed because viewModelScope runs on the main
                    // dispatcher.
                    replyListData.value = result
                    limitNum = result.replyNumLimit
                }, {

            })
        }
    }

    fun queryHotReplyList() {
        viewModelScope.launch {
            request(
                {
                    val result: FastReplyBean = socialService.quickReplyHot().dataConvert()
                    // The hot endpoint returns the same FastReplyBean wrapper, but only its list
                    // is kept.
                    hotReplyListData.value = result.list
                }, {

            })
        }
    }


    /**
     * 新增快捷回复
     */

    fun addQuickReply(content: String) {
        viewModelScope.launch {
            request(
                {
                    val result: QuickReplyBean = socialService.addQuickReply(ContentForm(content = content)).dataConvert()
                    addReplyBean.value = result
                    // Raised only after the server returns the new item, so the add dialog stays
                    // open if the call fails.
                    addDismissFlag.value = true
                    ToastUtils.show("添加成功")
                }, {

            })
        }
    }

    /**
     * 删除快捷回复
     */

    fun delQuickReply(bean: QuickReplyBean) {
        viewModelScope.launch {

            request(
                {
                    // The response is discarded; only the call's success matters here.
                    socialService.deleteDuickReply(ReplyIdForm(replyId = bean.replyId)).dataConvert()
                    // Posts the caller's own bean, not server data, so observers can remove it by
                    // matching this item.
                    delReplyBean.value = bean
                    ToastUtils.show("删除成功")
                }, {

            })

        }
    }
}
