/*
 * Serializable tip data: text, icon, touch type and value, default empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class GiftTips(var text: String = "", var touchType: String = "", var touchValue: String = "", var icon:String = "") : Serializable
