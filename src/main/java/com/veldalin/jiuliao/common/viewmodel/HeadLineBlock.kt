/*
 * Loads headline messages. Each non-empty string from headlineMsgList is parsed as BaseData, and
 * its data is decoded by TplHelper into message content. That content is preprocessed and wrapped
 * in a HomeHeadLineMessageBean marked not pushed. The list is published to headList except in the
 * "BA" flavor.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.bean.BaseData
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.TplHelper
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.JsonUtil

internal suspend fun HuanQueViewModel.queryHeadLineBlock() {
    val result = homeService.headlineMsgList()
    val resultList = result.dataConvert<List<String>>()
    val mList = mutableListOf<HomeHeadLineMessageBean>()
    resultList.forEach {
        if (it.isNotEmpty()) {//跳过空的
            // The cast assumes data is a JSON object. It is turned back into a string because
            // decodeMessageContent takes text.
            val dataBean = JsonUtil.deserializeAsObject(it, BaseData::class.java).data as JSONObject
            val content = dataBean.toJSONString()
            val messageContent = TplHelper.decodeMessageContent(content)
            messageContent.preProcess()
            HomeHeadLineMessageBean(messageContent).apply {
                this.pushed = false
                mList.add(this)
            }
        }
    }
    // 是否为BA版本
    if (AppHelper.appFlavor == "BA") {
        // In "BA" the parsing still runs, but headList keeps its old value.
        return
    }
    headList.value = mList
}
