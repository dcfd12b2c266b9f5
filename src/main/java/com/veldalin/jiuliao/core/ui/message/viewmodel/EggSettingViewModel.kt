package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.LastShowGiftStateBean
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 送礼面板的礼物设置：选中的礼物、礼物说明的展示状态、礼物提示的更新，以及礼物数据带来的砸蛋开关
 */
class EggSettingViewModel : BaseViewModel() {

    /** 当前选中的礼物 */
    val mSelectGiftData by lazy { MutableLiveData<LiveGiftDto?>() }

    /** 最近一次点开说明的礼物及是否正在展示 */
    val mCurrentGiftLastClickShowExplainBean by lazy { MutableLiveData<LastShowGiftStateBean>() }

    /** 礼物提示有变化的礼物，处理后置为 null */
    val updateTipsData by lazy { MutableLiveData<List<GiftTipsData>?>() }

    /** 幸运砸蛋 "True"/"False" */
    val eggLuckyState by lazy { MutableLiveData<String>() }

    /** 匿名砸蛋 "True"/"False" */
    val anonymousState by lazy { MutableLiveData<String>() }

    /** 首次折扣 "True"/"False" */
    val discountStatus by lazy { MutableLiveData<String>() }
}

/** 一个礼物的新提示 */
class GiftTipsData(var giftId: Int = 0, var tips: String? = null)
