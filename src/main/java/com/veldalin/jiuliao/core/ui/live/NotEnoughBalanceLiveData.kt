package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.NotEnoughBalanceBean

/**
 * 余额不足时的数据
 */
val NotEnoughBalanceLiveData =
        {
            MutableLiveData<NotEnoughBalanceBean>()
        }
