package com.veldalin.jiuliao.common.bean.beans

/**
 * 推送打开指定页面
 */
class TouchOpenInfo(var touchType: String = "", var touchValue: String = "")
