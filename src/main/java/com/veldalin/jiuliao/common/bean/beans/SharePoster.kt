/*
 * Poster item for a multi-type list, where itemType picks the layout; the QR bitmap lives only in
 * memory.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.graphics.Bitmap
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * 邀请分享的海报
 * @param itemType 1 邀请海报 / 2 现金挑战海报
 * @param qrBitmap 客户端生成的二维码
 */
class SharePoster(
        var posterId: Long = 0,
        var posterPic: String = "",
        var inviteCode: String = "",
        override var itemType: Int = 1
) : MultiItemEntity, Serializable {
    @Transient
    var qrBitmap: Bitmap? = null
}
