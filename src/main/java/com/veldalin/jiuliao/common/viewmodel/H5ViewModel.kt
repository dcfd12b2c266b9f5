/*
 * Gift sending for H5 pages: it reuses SendGiftViewModel, with chatUserInfo supplied by the page
 * through setUserInfo.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra

/**
 * H5 页面里的送礼：送礼同 SendGiftViewModel，发送者与对方由页面给出
 */
class H5ViewModel : SendGiftViewModel() {

    fun setUserInfo(extra: RoomUserChatExtra) {
        chatUserInfo = extra
    }
}
