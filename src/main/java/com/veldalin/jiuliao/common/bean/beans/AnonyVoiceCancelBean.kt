package com.veldalin.jiuliao.common.bean.beans

/**
 * @param inviteUserId 邀请者id
 */
class AnonyVoiceCancelBean (var inviteUserId : Long = 0L) {
}
