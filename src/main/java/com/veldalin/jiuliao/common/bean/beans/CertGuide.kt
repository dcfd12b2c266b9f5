package com.veldalin.jiuliao.common.bean.beans

/**
 * 用户认证引导信息
 */
data class CertGuide(
        /**
         * 用户认证页面 提示信息图标链接
         */
        var iconUrl:String? = null,
        /**
         * 用户认证 真实头像 提示信息
         */
        var content: String? = null,
        /**
         * 用户认证 真实头像 提示信息 高亮部分文案
         */
        var highlightContent:String? = null,
        /**
         * 右侧点击区域类型
         */
        var touchType:String = "",
        /**
         * 右侧点击的值
         */
        var touchValue:String = ""
)
