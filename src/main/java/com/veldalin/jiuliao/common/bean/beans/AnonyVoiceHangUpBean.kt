/*
 * Serializable hang-up payload that pairs a call's callId with a userId.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class AnonyVoiceHangUpBean(
        var callId: Long = 0,//通话callId
        var userId: Long = 0
) : Serializable
