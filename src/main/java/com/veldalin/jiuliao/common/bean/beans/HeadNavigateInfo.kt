package com.veldalin.jiuliao.common.bean.beans

/**
 * 顶部模块导航信息
 * @property moduleList List<HeadModule>
 * @property taskBar HomeTaskBar
 * @constructor
 */
data class HeadNavigateInfo(
        //顶部模块入口
        var moduleList: MutableList<HeadModule>,
        //小任务
        var taskBar: HomeTaskBar
)
