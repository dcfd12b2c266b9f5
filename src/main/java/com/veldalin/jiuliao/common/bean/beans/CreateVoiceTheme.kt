package com.veldalin.jiuliao.common.bean.beans

/**
 * CreateVoiceTheme : com.veldalin.jiuliao.common.bean.beans
 */
data class CreateVoiceTheme(
	//主题
	var theme: String = "",
	//语音专属主题类型
	var  themeType: String = ""
)
