package com.veldalin.jiuliao.common.bean.beans

/**
 * 鸟任务
 * [activeInfo] 活跃信息
 * [taskList] 任务列表
 */
data class BirdTaskInfo(var activeInfo: BirdActiveInfo=BirdActiveInfo(),var taskList: MutableList<BirdTask> = mutableListOf())
