/*
 * Redraws every item of the given gift adapter when applied; a null adapter is skipped.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import com.veldalin.jiuliao.core.ui.message.adapter.GiftAdapter

import io.reactivex.rxjava3.functions.Consumer

internal object SendGiftFragmentLevelUpConsumer : Consumer<GiftAdapter> {
    override fun accept(adapter: GiftAdapter?) {
        adapter?.notifyDataSetChanged()
    }

}
