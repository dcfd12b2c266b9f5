package com.veldalin.jiuliao.common.bean.beans

import android.app.Activity
import android.os.Bundle

/**
 * 跳转activity所有的参数类
 */
data class JumpActivityBean(var next: Class<out Activity>, var intentFlag: Int = 0, var extra: Bundle? = null)
