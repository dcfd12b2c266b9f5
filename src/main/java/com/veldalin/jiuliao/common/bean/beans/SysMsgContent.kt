package com.veldalin.jiuliao.common.bean.beans

/**
 * 系统通知（文本消息里的 json）
 */
class SysMsgContent(var context: SysMsg? = null) {
    /**
     * @param touchType 查看详情的跳转类型，为空时不可点
     * @param pic 顶部弹窗的图片
     */
    class SysMsg(
            var title: String = "",
            var subTitle: String = "",
            var body: String = "",
            var touchType: String = "",
            var touchValue: String = "",
            var pic: String = "",
            var icon: String = ""
    )
}
