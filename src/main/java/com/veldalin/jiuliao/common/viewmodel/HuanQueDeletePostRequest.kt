/*
 * Deletes the post through the model's social service, then publishes a DynamicChangeResult for
 * postId with the flag true on dynamicChangeResult and shows a toast.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.DynamicChangeResult
import com.veldalin.jiuliao.common.bean.forms.PostForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.ToastUtils

internal class HuanQueDeletePostRequest(private val model: HuanQueViewModel,
                                        private val postId: Long) {
    suspend operator fun invoke() {
        // The live data update and toast below run only once this call and dataConvert return
        // without throwing.
        model.socialService.deletePost(PostForm(postId))
                .dataConvert()
        //分发通知
        model.dynamicChangeResult.value = DynamicChangeResult(postId, true)
        ToastUtils.show("删除成功")
    }
}
