package com.veldalin.jiuliao.common.bean.beans

/**
 *
 *  GoToUrl 描述:URL地址
 *
 */
data class GoToUrl (
        /**
         * 是否需要登录后才可以进入
         */
        var needLogin:Boolean=false,
        /**
         * 完整URL
         */
        var url:String=""
)
