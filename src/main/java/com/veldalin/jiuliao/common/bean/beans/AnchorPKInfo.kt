package com.veldalin.jiuliao.common.bean.beans

/**
 * 主播PK数据信息
 */
class AnchorPKInfo(var detailList: MutableList<SingleAnchorPkInfo> = mutableListOf())
