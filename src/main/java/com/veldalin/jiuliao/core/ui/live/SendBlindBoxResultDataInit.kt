/*
 * Creates an empty MutableLiveData for a SendGiftResult; observers receive nothing until a result
 * is set or posted.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult

internal object SendBlindBoxResultDataInit : Function0<MutableLiveData<SendGiftResult>> {
    override fun invoke(): MutableLiveData<SendGiftResult> {
       return MutableLiveData()
    }
}
