/*
 * Holds one dress-up product's display data, its equip and ownership flags, its click action and
 * its selection state. It is Serializable but not Parcelable.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class OrnamentCenterDressItem(
        var prodId: Long = 0,//商品ID
        var prodName: String = "",//商品名称
        var leftTag: String = "",//左上角标签
        var rightTag: String = "",//右上角标签
        var surplusDay: String? = null,//剩余天数
        var equip: Boolean = false,//是否已装备
        var actionInfo: OrnamentCenterDressAction = OrnamentCenterDressAction(),//点击事件
        var chatBubble: ChatBubble? = null,
        var dynamicUrl: String = "",
        var prodPic: String = "",
        var isSel: Boolean = false, //是否被选中
        var selIndex: Int = -1,  //选中的索引
        var isHold:Boolean=false     //是否已拥有
) : Serializable {
    /**
     * Hashes only prodId, while the generated equals compares every field, so items with the same
     * prodId share a hash even when they are unequal.
     */
    override fun hashCode(): Int {
        return prodId.hashCode()
    }

}
