package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 修改城市
 * */
data class CityIdForm(var cityId:Int=0):Serializable
