package com.veldalin.jiuliao.common.bean.beans

/**
 * 家族语音房改名的推送
 */
class FamilyVoiceRenameEvent
