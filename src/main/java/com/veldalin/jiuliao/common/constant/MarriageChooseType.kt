package com.veldalin.jiuliao.common.constant

/**
 * 择偶标准 修改状态
 */
object MarriageChooseType {
    /**
     * 初始化
     */
    const val Init = "Init"

    /**
     * 更新
     */
    const val Update = "Update"
}
