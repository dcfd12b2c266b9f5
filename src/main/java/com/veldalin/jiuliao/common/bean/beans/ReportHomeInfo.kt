/*
 * Ad entries plus three report-related Boolean flags, each false by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ReportHomeInfo(
    val adList:List<AdInfoBean> = arrayListOf(),
    var hasRecover:Boolean = false,//是否有隐藏的作品恢复
    var reportCreatorTag:Boolean = false,//show作品以及作者举报
    var reportUserTag:Boolean = false//用户的举报
)
