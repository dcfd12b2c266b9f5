/*
 * Serializable record of one moment whose text is held as a template, a style string and string
 * parameters.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.HashMap

data class CpMoments(
		var createTime: String = "",
		var momentId: Int = 0,
		var textParams: HashMap<String, String> = HashMap(),
		var textStyles: String = "",
		var textTpl: String = "" //  动态模板
) : Serializable {

}
