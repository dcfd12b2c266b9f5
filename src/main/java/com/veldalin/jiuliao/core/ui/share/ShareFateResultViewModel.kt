/*
 * Backs a share sheet: it publishes a fixed list of four share targets and fetches a QR code image
 * from the share service. Both results go into lazily created LiveData as ReactiveData wrappers.
 * queryShareType sets its value at once on the calling thread, so it must be called on the main
 * thread. queryQrCode runs its request in viewModelScope, and qrData can receive either a bitmap
 * or an error. The two calls share no state and can run in any order.
 */
package com.veldalin.jiuliao.core.ui.share

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.MicAnchor
import com.veldalin.jiuliao.common.bean.beans.QrInfo
import com.veldalin.jiuliao.common.bean.beans.ShareType
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.bean.forms.SourceTypeForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ShareService
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.core.R
import kotlinx.coroutines.launch

class ShareFateResultViewModel : BaseViewModel() {
    var programInfo: MicAnchor? = null

    internal val service: ShareService by lazy { Requests.create(ShareService::class.java) }

    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }

    /**
     * 二维码
     */
    val qrData: MutableLiveData<ReactiveData<Bitmap>> by lazy {
        MutableLiveData<ReactiveData<Bitmap>>()
    }
    /**
     * 分享类型
     */
    val shares: MutableLiveData<ReactiveData<List<ShareType>>> by lazy {
        MutableLiveData<ReactiveData<List<ShareType>>>()
    }
    var type: String = ""

    /**
     * 查询分享类型列表
     */
    fun queryShareType() {
        // Builds a new list on every call and replaces the whole value, so repeat calls emit an
        // equal four-item list rather than appending.
        shares.value = ArrayList<ShareType>().apply {
            //微信好友
            add(ShareType().apply {
                res = R.mipmap.icon_share_wx
                title = "微信好友"
                type = "WeChat"
            })
            //朋友圈
            add(ShareType().apply {
                res = R.mipmap.icon_share_pyq
                title = "朋友圈"
                type = "FriendCircle"
            })
            //发动态
            add(ShareType().apply {
                res = R.mipmap.icon_share_dynamic
                title = "发动态"
                type = "Dynamic"
            })
            //保存图片
            add(ShareType().apply {
                res = R.mipmap.icon_share_save_image
                title = "保存图片"
                type = "Photo"
            })
        }.convertRtData()
    }


    fun queryQrCode() {
        viewModelScope.launch {
            request(
                {
                    val form =
                        SourceTypeForm("Marriage")
                    val data = service.qr(form)
                    val qrInfo = data.dataConvert<QrInfo>()
                    val bitmap =
                        BitmapUtil.base64ToBitmap(qrInfo.qrCodeBase64.replace("data:image/png;base64,", ""))
                    // If decoding returns null, qrData is left as it was and no error is emitted,
                    // so observers get no update.
                    bitmap?.let {
                        qrData.value = it.convertRtData()
                    }

                },
                {
                    logger("报错了：$it")
                    // Any failure in the request block, including decoding, lands here and is
                    // posted as an error state.
                    qrData.value = it.convertError()
                })
        }
    }
}
