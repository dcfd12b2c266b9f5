package com.veldalin.jiuliao.common.bean.beans

/**
 * 表情搜索的结果
 * @param keyword 本次搜索的关键字
 */
class ShanMengBean(
        var keyword: String = "",
        var data: List<SingleInternetMeme> = arrayListOf()
)
