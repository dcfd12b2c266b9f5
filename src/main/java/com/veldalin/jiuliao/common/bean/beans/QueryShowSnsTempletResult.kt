/*
 * Holds template texts, pictures and the last publish, and any of them may be null.
 */
package com.veldalin.jiuliao.common.bean.beans

data class QueryShowSnsTempletResult(
        var textList: ArrayList<String>? = null,
        var picList: ArrayList<PicBean>? = null,
        var lastPublish: LastPublishBean? = null
)
