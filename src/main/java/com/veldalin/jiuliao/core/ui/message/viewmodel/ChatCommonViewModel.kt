/*
 * Searches memes by keyword through ShanMengService and publishes the result list in meteData for
 * observers. queryEmoji filters the keyword, throttles calls, signs the request with getSign and
 * posts a response only if its keyword still overlaps the newest accepted keyword.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ShanMengService
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.MD5Util
import kotlinx.coroutines.launch

/**
 * 封装一些常用的功能
 */
class ChatCommonViewModel : BaseViewModel() {

    companion object {
        /**
         * 最小的查询间隔时间
         */
        const val minInterval = 500L
    }

    /**
     * 最近查询的时间
     */
    private var lastQueryTime = 0L
    private val shanMengService by lazy {
        Requests.create(ShanMengService::class.java)
    }
    val meteData by lazy {
        MutableLiveData<List<SingleInternetMeme>>()
    }
    val openId = "YOUR_OPEN_ID"

    private val secret = "YOUR_APP_SECRET"

    var mKeyWord = ""
    fun queryEmoji(keyWord: String) {
        //过滤字符长度
        if (keyWord.length > 1 && keyWord.length < 6) {
            if (!allChinese(keyWord)) {
                //仅需要中文
                return
            }

            val tempTime = System.currentTimeMillis()

            //过滤时间
            if (lastQueryTime == 0L || tempTime - lastQueryTime >= minInterval) {
                lastQueryTime = tempTime
            } else {
                return
            }
            // Holds the newest accepted keyword, so an older response that returns late is checked
            // against it.
            mKeyWord = keyWord
            viewModelScope.launch {
                request({
                    val map = mutableMapOf<String, String>()
                    val time = System.currentTimeMillis().toString()
                    map.put("openid", openId)
                    map.put("timestamp", time)
                    // The sign uses the same timestamp string sent in the timestamp field.
                    map.put("sign", getSign(time))

                    map.put("keyword", keyWord)

                    map.put("limit", "20")
                    val bean = shanMengService.search(body = map)
                    // For example, a response for 你好 is still posted after 你好吗 was queried,
                    // because one contains the other.
                    if (mKeyWord.contains(bean.keyword) || bean.keyword.contains(mKeyWord)) {
                        meteData.postValue(bean.data)
                    }
                }, {})
            }
        }
    }

    /**
     * 获取签名
     * 签名规则是：openid# + [appsecret]# + [timestamp]，
     * 比如openid是：123456，appsecret是：789，timestamp:1570435587，就是：123456#789#1570435587
     */
    internal fun getSign(time: String): String {
        // MD5 of openId, secret and time joined by #, uppercased.
        return MD5Util.encodePassword("$openId#$secret#$time").toUpperCase()
    }

    private fun allChinese(content: String): Boolean {
        // Any character outside the CJK ideograph range 0x4E00..0x9FA5, such as a digit or
        // punctuation mark, rejects the keyword.
        return content.toCharArray().all { it.toInt() in 0x4E00..0x9FA5 }
    }
}
