/*
 * Holds one mutable joinMsgContent string, which defaults to empty when omitted.
 */
package com.veldalin.jiuliao.common.bean.events

class ChatRoomRefreshUserInfo(var joinMsgContent: String = "")
