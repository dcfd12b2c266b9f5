package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 标签认证图片
 */
class TagPicBean : Serializable
