package com.veldalin.jiuliao.common.bean.beans

/**
 * 举报数据
 */
data class  ReportInfo(
        var createTime: String="",
        var detail: String="",
        var operate: Boolean=false,
        /**
         * 上报图片列表
         */
        var pics: List<String>?=null,
        var reportId: String="",
        /**
         * 举报类型
         */
        var reportType: String="",
        /**
         * 处理状态名称
         */
        var statusName: String="",
        /**
         * 被举报人昵称
         */
        var targetNickName: String="",
        /**
         * 被举报人id
         */
        var targetUserId: Long = 0L,
        /**
         * 是否显示标签
         */
        var showTag: Boolean = false,
        /**
         * 处理状态
         */
        var status:String="",
        var effect:String="",
        var statusContent:String="",
        var recoverId:Long=0L
)
