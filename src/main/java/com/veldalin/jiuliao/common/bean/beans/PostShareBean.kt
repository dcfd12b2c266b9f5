package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 私聊分享的帖子
 */
class PostShareBean : Serializable
