/*
 * Display styles for a guide; each stored value is in mixed case, unlike its constant name.
 */
package com.veldalin.jiuliao.common.constant

object GuideShowType {

    /**
     * POPUP：点击弹出，CARD：卡片展示
     */

    /**
     * 点击弹出
     */
    const val POPUP = "Popup"

    /**
     * 卡片展示
     */
    const val CARD = "Card"

}
