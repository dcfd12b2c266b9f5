/*
 * Runs queryHeadLineBlock through request, without a failure handler.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 头条通知
 */
internal suspend fun HuanQueViewModel.queryHeadLine() {
    request({ queryHeadLineBlock() })
}
