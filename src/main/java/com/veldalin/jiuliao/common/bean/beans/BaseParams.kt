package com.veldalin.jiuliao.common.bean.beans

/**
 * 页面跳转的时候参数基类
 */
open class BaseParams
