package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 上一次发布的动态
 */
class LastPublishBean : Serializable
