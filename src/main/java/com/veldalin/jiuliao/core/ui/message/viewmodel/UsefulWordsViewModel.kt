/*
 * Keeps the user's greeting phrases in wordsList and adds or deletes them through the server. Each
 * change is followed by a full refetch, so wordsList is replaced by the server's list rather than
 * edited locally.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.SingleUsefulWords
import com.veldalin.jiuliao.common.bean.forms.AddWordsForm
import com.veldalin.jiuliao.common.bean.forms.WordsIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 招呼语设置的vm **/
class UsefulWordsViewModel : BaseViewModel() {

    private val socialService by lazy { Requests.create(SocialService::class.java) }

    /** 我的招呼语 **/
    val wordsList = MutableLiveData<List<SingleUsefulWords>>()

    /** 添加成功 **/
    val addFlag = MutableLiveData<Boolean>()

    fun queryWords() {
        viewModelScope.launch {
            request({ wordsList.value = socialService.usefulWords().dataConvert() })
        }
    }

    fun addWords(words: String) {
        viewModelScope.launch {
            request({
                socialService.addWords(AddWordsForm(words)).dataConvert()
                // addFlag is set before the refetch, so the add is reported even while the new
                // list is still loading.
                addFlag.value = true
                queryWords()
            })
        }
    }

    fun deleteWords(wordsId: Long) {
        viewModelScope.launch {
            request({
                socialService.deleteWords(WordsIdForm(wordsId)).dataConvert()
                // Deleting sets no flag; the only sign of success is the refetched list.
                queryWords()
            })
        }
    }
}
