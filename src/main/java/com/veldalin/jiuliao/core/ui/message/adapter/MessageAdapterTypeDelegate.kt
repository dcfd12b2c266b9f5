/*
 * Tells the multi-type adapter which item type each chat message uses, read from its
 * msgDisplayType.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

class MessageAdapterTypeDelegate : BaseMultiTypeDelegate<ChatParseMessage>() {


    override fun getItemType(data: List<ChatParseMessage>, position: Int): Int {
        // A position outside the list falls back to type 3.
        return data.getOrNull(position)?.msgDisplayType ?: 3
    }


}
