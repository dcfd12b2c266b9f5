package com.veldalin.jiuliao.common.bean.beans

/**
 *通用的键值对
 */
data class KeyValue(var key:String,var value:String?)
