/*
 * Praises postId through the dynamic service, then publishes a DynamicChangeResult for that post
 * with praise set to true on dynamicChangeResult.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.DynamicChangeResult
import com.veldalin.jiuliao.common.bean.forms.PostForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class HuanQuePraiseRequest(private val model: HuanQueViewModel,
                                    private val postId: Long) {
    suspend operator fun invoke() {
        // Praise goes through dynamicService, while deletion and follow go through socialService.
        val result = model.dynamicService.postPraise(PostForm(postId))
            .dataConvert()
        //分发通知
        model.dynamicChangeResult.value = DynamicChangeResult(postId, praise = true)
    }
}
