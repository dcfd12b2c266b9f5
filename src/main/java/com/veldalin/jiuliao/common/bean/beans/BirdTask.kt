package com.veldalin.jiuliao.common.bean.beans

/**
 * 鸟任务中的一项
 */
class BirdTask
