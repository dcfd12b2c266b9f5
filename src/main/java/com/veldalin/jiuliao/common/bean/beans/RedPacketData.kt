/*
 * Tracks a red packet's countdown and id.
 */
package com.veldalin.jiuliao.common.bean.beans

class RedPacketData {
    var redPacketCountdown: Int = -1      //红包倒计时,如果不是倒计时状态为-1
    /**
     * Stays -1 until an id is set.
     */
    var redPacketId: Int = -1          //查询红包Id
}
