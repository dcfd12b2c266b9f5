package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SpecialParams
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 送礼面板与所在页面之间的传话：面板写出的结果由页面处理，页面要求的刷新由面板处理
 */
class SendGiftTransformViewModel : BaseViewModel() {

    /** 要设为管理员的用户id */
    val managerFlag by lazy { MutableLiveData<Long>() }

    /** 面板因打开别的页面而需要重置 */
    val resetGiftDialog by lazy { MutableLiveData<Boolean>() }

    /** 背包是否有新礼物 */
    val bagChangeTag by lazy { MutableLiveData<Boolean>() }

    /** 送出的礼物要播放的动画 */
    val animationGiftResult by lazy { MutableLiveData<SpecialParams>() }

    /** 页面要求面板刷新背包，处理后置为 null */
    val refreshBag by lazy { MutableLiveData<Boolean>() }

    /** 面板的高度（px），-1 为面板已关闭 */
    val sendGiftHigh by lazy { MutableLiveData<Int>() }
}
