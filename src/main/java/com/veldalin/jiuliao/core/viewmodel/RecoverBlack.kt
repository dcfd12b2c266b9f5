/*
 * Unblocks the target user, then mirrors that in local state; recoverError only prints a failure's
 * stack trace.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.ToastUtils

/**
 * 取消拉黑
 */
internal suspend fun HomePageViewModel.recoverBlack() {
    socialService.recover(FriendIdForm(targetUserId)).dataConvert()
    // Reached only if the recover call and dataConvert returned without throwing.
    blackStatus.value = "False"
    homeInfoBean.value?.black = "False"
    ToastUtils.show("取消拉黑成功")
}

internal fun recoverError(e: Throwable) {
    (e as java.lang.Throwable).printStackTrace()
}
