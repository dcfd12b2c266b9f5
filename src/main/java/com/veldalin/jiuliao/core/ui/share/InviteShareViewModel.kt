/*
 * Prepares the invite share panel. querySharePoster fetches the posters and a QR code through
 * ShareService, decodes the QR once, and writes the bitmap and the invite code onto every poster.
 * queryShareType fills a fixed list of three share targets. Both results go out as ReactiveData
 * wrappers for the panel to observe.
 */
package com.veldalin.jiuliao.core.ui.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.SharePosterInfo
import com.veldalin.jiuliao.common.bean.beans.ShareType
import com.veldalin.jiuliao.common.bean.forms.SharePosterForm
import com.veldalin.jiuliao.common.bean.forms.SourceTypeForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ShareService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.core.R
import kotlinx.coroutines.launch

/**
 * 邀请码分享面板：海报（带邀请码与二维码）和分享方式
 */
class InviteShareViewModel : BaseViewModel() {

    /**
     * Created on first use.
     */
    private val service: ShareService by lazy { Requests.create(ShareService::class.java) }

    /**
     * 海报与邀请码
     */
    val sharePosters: MutableLiveData<ReactiveData<SharePosterInfo>> by lazy {
        MutableLiveData<ReactiveData<SharePosterInfo>>()
    }

    /**
     * 分享类型
     */
    val shares: MutableLiveData<ReactiveData<MutableList<ShareType>>> by lazy {
        MutableLiveData<ReactiveData<MutableList<ShareType>>>()
    }

    /**
     * 查询海报；邀请海报（类型 1）画上邀请码和二维码，挑战与活动海报用类型 2
     */
    fun querySharePoster(applyModule: String, id: String) {
        viewModelScope.launch {
            request({
                // The two requests run one after the other, and if either fails, sharePosters gets
                // only the error.
                val info = service.poster(SharePosterForm(applyModule, id)).dataConvert()
                val qrInfo = service.qr(SourceTypeForm(applyModule)).dataConvert()
                // Strips the PNG data URI prefix so that only the Base64 payload is decoded. A
                // string without that prefix passes through unchanged.
                val qrBitmap = BitmapUtil.base64ToBitmap(qrInfo.qrCodeBase64.replace("data:image/png;base64,", ""))
                info.posterList.forEach {
                    // Every poster gets the same bitmap instance and the same invite code.
                    it.itemType = if (applyModule == "Invite") 1 else 2
                    it.inviteCode = info.inviteCode
                    it.qrBitmap = qrBitmap
                }
                sharePosters.value = info.convertRtData()
            }, {
                sharePosters.value = it.convertError()
            })
        }
    }

    /**
     * 分享类型列表
     */
    fun queryShareType(applyModule: String) {
        // Set at once with no request. The entries pair an icon, a title and a type key, in the
        // order WeChat friends, moments, save image.
        shares.value = mutableListOf(
            ShareType().apply {
                res = R.mipmap.icon_share_wx
                title = "微信好友"
                type = "WeChat"
            },
            ShareType().apply {
                res = R.mipmap.icon_share_pyq
                title = "朋友圈"
                type = "FriendCircle"
            },
            ShareType().apply {
                res = R.mipmap.icon_share_save_image
                title = "保存图片"
                type = "Photo"
            }
        ).convertRtData()
    }
}
