package com.veldalin.jiuliao.common.bean.beans

/**
 * 创建家族语音房的配置
 * @param themeList 可选的主题
 * @param micCountList 可选的麦位数
 */
data class FamilyVoiceConfigInfo(
        var themeList: List<CreateVoiceTheme> = arrayListOf(),
        var micCountList: List<Int> = arrayListOf()
)
