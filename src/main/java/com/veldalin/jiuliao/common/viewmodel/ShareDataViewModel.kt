package com.veldalin.jiuliao.common.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleSeal
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 页面之间共享的数据
 */
class ShareDataViewModel(val application: Application) : BaseViewModel() {

    /** 主页带给印章列表页的印章 */
    val sealListData = MutableLiveData<MutableList<SingleSeal>>()
}
