package com.veldalin.jiuliao.common.bean.beans

/**
 * 主播参加PK的简单信息
 */
data class PkAnchorInfo(var nickname: String = "", var headPic: String = "")
