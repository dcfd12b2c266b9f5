/*
 * Handles a call-result message by opening the phone-finish screen through ARouter, passing the
 * result along as a parcelable extra.
 */
package com.veldalin.jiuliao.common.viewmodel

import android.os.Parcelable

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.bean.beans.PhoneCallResultInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

class PhoneFinishProcessor : MessageProcessor.NetCallRateContentProcessor {

    /**
     * data must also implement Parcelable, or the cast throws ClassCastException before navigation
     * starts.
     */
    override fun process(data: PhoneCallResultInfo) {
        ARouter.getInstance().build("/AGORA/activity/PhoneFinishActivity")
            .withParcelable(IntentParamKey.BEAN.name, data as Parcelable)
            .navigation()
    }
}
