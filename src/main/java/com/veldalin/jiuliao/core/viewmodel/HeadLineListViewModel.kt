/*
 * Loads headline messages from the social service and publishes them through three LiveData
 * fields: the main list wrapped in ReactiveData, the pinned top messages, and a rule URL.
 * queryList runs in viewModelScope, and request runs either the success block or the error block.
 * Each raw message string is parsed as BaseData, then its data is re-serialized, decoded by
 * TplHelper, preprocessed and wrapped with pushed set to false.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.BaseData
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.TplHelper
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.JsonUtil
import kotlinx.coroutines.launch

class HeadLineListViewModel :BaseViewModel(){

    private val service:SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    val headList by lazy { MutableLiveData<ReactiveData<List<HomeHeadLineMessageBean>>>() }

    val topList by lazy { MutableLiveData<List<HomeHeadLineMessageBean>>() }

    val rule by lazy { MutableLiveData<String>() }

    fun queryList(){
        viewModelScope.launch {
            request(this@HeadLineListViewModel,{
                val info= service.headlineMsg().dataConvert()

                val beans=info.msgList.map {
                    if(it.isNotEmpty()) {
                        // The cast throws ClassCastException if the payload's data is not a
                        // JSONObject.
                        val json = JsonUtil.deserializeAsObject(it, BaseData::class.java).data as JSONObject
                        val jslipy = json.toJSONString()
                        val rlt = TplHelper.decodeMessageContent(jslipy)
                        rlt.preProcess()//把客户端要展示的数据转换好
                        HomeHeadLineMessageBean(rlt).also {
                            it.pushed=false
                        }
                    }else{
                        // Empty strings become null and are then dropped, so a msgList of three
                        // strings with one empty yields two beans.
                        null
                    }

                }.filterNotNull()

                // The main list is published before the top messages are converted, so its
                // observers run before topList and rule change.
                headList.value = convertRtData(beans)

                //置顶消息转换逻辑
                val topBeans=info.topList.map {
                    if(it.isNotEmpty()) {
                        val json = JsonUtil.deserializeAsObject(it, BaseData::class.java).data as JSONObject
                        val jslipy = json.toJSONString()
                        val rlt = TplHelper.decodeMessageContent(jslipy)
                        rlt.preProcess()//把客户端要展示的数据转换好
                        HomeHeadLineMessageBean(rlt).also {
                            it.pushed=false
                        }
                    }else{
                        null
                    }
                }.filterNotNull()

                topList.value = topBeans
                rule.value = info.ruleUrl
            }, {
                // Only headList reports the failure, and topList and rule keep their previous
                // values.
                headList.value = convertError(it)
            })
        }
    }

    /**
     * viewModelScope cancels an unfinished queryList when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
