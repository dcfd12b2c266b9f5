package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 主播 PK 数据中的一项
 */
class SingleAnchorPkInfo : Serializable
