/*
 * Observer that prints each VoiceSignPointBean it receives to standard output, and prints null as
 * text.
 */
package com.veldalin.jiuliao.ui.test

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.VoiceSignPointBean

internal object UserInfoObserver : Observer<VoiceSignPointBean> {
    override fun onChanged(userInfoBean: VoiceSignPointBean?) {
        println("我是用户信息：=$userInfoBean")
    }
}
