package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 职业信息设置
 */
data class SaveProfessionForm (
        var professionId: Int? = null,
        var income: String? = null,
        var professionFeatureCodes: String? = null
):Serializable
