package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * @property score Long 分数
 */
class ContributionEvent(
        var score: Long = 0
)
