/*
 * Builds a LiveRoomService implementation through Requests.create from the interface class; each
 * invoke makes a new create call.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.LiveRoomService

internal object PlayerViewModelLiveServiceInit : () -> LiveRoomService {
    override fun invoke(): LiveRoomService {

        return Requests.create(LiveRoomService::class.java)
    }


}
