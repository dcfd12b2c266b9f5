package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 砸蛋后需要刷新的礼物
 */
class SingleTipsUpdate : Serializable
