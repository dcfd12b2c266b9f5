package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 个人主页的动态数据
 */
class UserMomentDetailBase : Serializable
