package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/** 主页音视频通话价格的vm **/
class FemaleCallViewModel : BaseViewModel() {
    /** 对方的语音价格 **/
    val audioPrice: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /** 对方的视频价格 **/
    val videoPrice: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /** 自己的语音价格 **/
    val myAudioPrice: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /** 自己的视频价格 **/
    val myVideoPrice: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
}
