/*
 * Loads the family list in pages: each change of queryState reruns a socialService request from
 * the current offset and emits the converted data or the converted error.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FamilyItemBean
import com.veldalin.jiuliao.common.bean.beans.FamilyListInfo
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

class FamilyListViewModel :BaseViewModel(){
    /**
     * Offset sent with the next request. It grows by each page's size and goes back to 0 on any
     * query other than LOAD_MORE.
     */
    var mOffset = 0

        private val socialService by lazy {
            Requests.create(SocialService::class.java)
        }

        /**
         * switchMap drops the previous liveData block when queryState changes, so only the latest
         * query emits.
         */
        val familyList: LiveData<ReactiveData<FamilyListInfo<FamilyItemBean>>> = Transformations.switchMap(queryState){
            liveData {
               if (it!=QueryType.LOAD_MORE){
                  mOffset = 0
               }
                request({
                    val info = socialService.familyList(OffsetForm(mOffset)).dataConvert()
                    // isPull is false only for LOAD_MORE results.
                    info.page.isPull = it != QueryType.LOAD_MORE
                    // Example: offset 0 with 20 items returned gives 20 for the next LOAD_MORE.
                    mOffset+=info.page.list.size
                    emit(info.convertRtData())
                } ,{
                    emit(it.convertError())
                },showLoading =  it == QueryType.INIT)
            }
        }
}
