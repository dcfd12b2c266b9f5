package com.veldalin.jiuliao.common.bean

import com.veldalin.jiuliao.common.bean.beans.SingleTipsTouch

import java.io.Serializable

/**
 * 通用的模板文本消息
 * @param textTpl 文本模板，{key} 由 textParams 中的值替换
 * @param textTouch 整条消息的触点类型，touchValue 为触点的值
 * @param touchList 文本中可点击的片段
 * @param showType 谁能看到 Both/Sender/Receiver
 * @param display 显示位置，多个以逗号分隔
 * @param realTxt preProcess 后客户端显示的文本
 */
open class TplBean(
        var textTpl: String = "",
        var textParams: HashMap<String, String> = HashMap(),
        var textTouch: String? = null,
        var touchValue: String = "",
        var touchList: MutableList<SingleTipsTouch> = mutableListOf(),
        var showType: String? = null,
        var display: String = "",
        var friendId: Long = 0,
        var context: TplContext? = null
) : Serializable {

    var realTxt: String = ""

    /**
     * 把客户端要展示的数据转换好：用 textParams 填充模板得到 realTxt，可重复调用
     */
    fun preProcess(): TplBean {
        var txt = textTpl
        textParams.forEach { (key, value) ->
            txt = txt.replace("{$key}", value)
        }
        realTxt = txt
        return this
    }
}
