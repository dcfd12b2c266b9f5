package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 主动搭话提醒
 */
class ActiveWordHref : Serializable
