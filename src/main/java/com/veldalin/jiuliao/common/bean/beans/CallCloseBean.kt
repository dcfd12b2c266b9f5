package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 通话结束的提醒
 */
class CallCloseBean : Serializable
