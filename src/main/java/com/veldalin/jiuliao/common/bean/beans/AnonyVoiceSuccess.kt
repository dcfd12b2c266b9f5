/*
 * Serializable call record: callId, duration, channelId, a String-keyed map of AnonyUserInfo, and
 * a mutable list of Long userIds.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class AnonyVoiceSuccess(var callId: Long = 0,//匿名语音通话callId
                        var duration: Long = 0,//匿名语音通话时长
                        var userData: HashMap<String, AnonyUserInfo> = HashMap(),
                        var channelId: String = "", //通话频道id
                        var userIds: MutableList<Long> = ArrayList()
) : Serializable
