package com.veldalin.jiuliao.core.ui.dialog

/**
 * 签到弹框：与 PA 签到弹框是同一个弹框
 */
typealias SignInDialog = PASignInDialog
