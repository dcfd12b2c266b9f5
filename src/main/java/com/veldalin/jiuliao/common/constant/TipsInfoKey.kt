package com.veldalin.jiuliao.common.constant

/**
 * 通用的动态文本参数.
 */
object TipsInfoKey {
	/**
	 * 文本模板
	 */
	const val textTpl = "textTpl"
	/**
	 * 文本样式
	 */
	const val textStyles = "textStyles"
	/**
	 * 文本参数
	 */
	const val textParams = "textParams"
	/**
	 * 文本触点
	 */
	const val textTouch = "textTouch"
	//TextStyle的参数.
	const val color = "color"//颜色
	/**
	 * Style values are strings even for size and weight, e.g. fontWeight "bold".
	 */
	const val fontSize = "fontSize"//"string"，字号
	const val fontWeight = "fontWeight"//"string"(bold)，	加粗
	const val bgColor = "bgColor"//"string"，背景色

	const val preffix = "preffix"//"string"，贴膜 12 13 没有使用下面说的这一套东西.

	const val el = "el"//"string" ,元素素材是元素类型 目前类型决定的.
	const val showType = "showType"//	string，显示类型 目前类型决定的.
	
	const val source = "source"//"string"，素材来源 目前类型决定的.
	const val styleType = "styleType"//"string",组装方式 目前类型决定的.
	const val radius = "radius"// 圆角
	
	const val presentCash = "presentCash" // 赠送的是钻石 还是 爱情币 true 是爱情币 false是钻石
	
	/**
	 * Both colours are string values, like the other style keys.
	 */
	const val underLineColor = "underLineColor" // 下划线颜色
	const val lightColor = "lightColor" // 加亮颜色
}
