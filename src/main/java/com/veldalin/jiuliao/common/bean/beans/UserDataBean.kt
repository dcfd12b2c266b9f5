package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 动态列表中当前用户的信息
 */
class UserDataBean : Serializable
