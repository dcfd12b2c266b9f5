/*
 * Holds one user's avatar and nickname, with empty defaults and Java serialization.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleOneYuanUser(var headPic: String = "",var nickname: String = ""):Serializable
