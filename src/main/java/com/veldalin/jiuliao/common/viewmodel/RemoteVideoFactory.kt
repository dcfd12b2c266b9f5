/*
 * Produces a new, empty MutableLiveData holding AgoraVideoInfo each time it is invoked.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.AgoraVideoInfo

internal object RemoteVideoFactory : () -> MutableLiveData<AgoraVideoInfo> {

    override fun invoke() = MutableLiveData<AgoraVideoInfo>()
}
