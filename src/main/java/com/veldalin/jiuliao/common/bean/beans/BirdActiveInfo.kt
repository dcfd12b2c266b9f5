package com.veldalin.jiuliao.common.bean.beans

/**
 * 鸟任务的活跃信息
 */
class BirdActiveInfo
