/*
 * Distinct Int modes from 0 to 5, each naming what a member selection inside a family is for.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 监听键盘在家族内的模式，默认和发送消息模式，是为了区分是在聊天室中@
 */
object FamilySelectMode {
  const val DEFAULT_MODE = 0
  const val SELECT_SEND_MSG_MODE = 1
  const val SELECT_SEND_GIFT_MODE = 2
  const val MANAGER_MEMBER_MODE = 3
  const val SELECT_ROLE_MODE=4
  const val READ_MODE_CHAT_ROOM =5
}
