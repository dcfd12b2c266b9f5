/*
 * Holds three LiveData fields for the test screen. Nothing in this class writes to them, so any
 * value must be posted from elsewhere.
 */
package com.veldalin.jiuliao.ui.test

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.AgreementCirclePayInfo
import com.veldalin.jiuliao.common.bean.beans.DemoUserLevelInfo
import com.veldalin.jiuliao.common.bean.beans.VoiceSignPointBean
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 测试页的数据：免密支付签约信息、用户信息、用户等级
 */
class TestViewModel : BaseViewModel() {
    val liveData by lazy { MutableLiveData<AgreementCirclePayInfo>() }
    val userInfo by lazy { MutableLiveData<VoiceSignPointBean>() }
    val userLevelInfo by lazy { MutableLiveData<DemoUserLevelInfo>() }
}
