package com.veldalin.jiuliao.common.bean.beans

/**
 *
 *
 * @Description:     android版公共对话框bean
 *
 */
data class CommonDialogMsgBean(
    var cancelBtnText: String = "",//取消按钮文案
    var confirmBtnText: String = "",//确定按钮文案
    var content: String = "",//消息内容
    var title: String = "",//标题
    var pic: String = "",//图片url
    var touchType: String = "",//触控方式
    var touchValue: String = "",//触控方式值
    var mode: String = "" //对话框样式
)
