package com.veldalin.jiuliao.common.bean.beans

/**在登录成功后或者绑定成功后信息的bean*/
data class BindResultBean(
        /**昵称*/
        var nickname:String=""
)
