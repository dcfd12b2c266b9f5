package com.veldalin.jiuliao.common.bean.beans

/**
 * 主播PK 启动信息 包含所有主播信息
 */
class AnchorPKStartEvent(var pkInfo: AnchorPKInfo? = null)
