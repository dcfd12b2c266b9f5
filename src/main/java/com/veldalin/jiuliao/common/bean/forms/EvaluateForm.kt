package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @param friendId:用户Id
 * @param content: 内容
 */
class EvaluateForm (var friendId:Long,var  content:String):Serializable
