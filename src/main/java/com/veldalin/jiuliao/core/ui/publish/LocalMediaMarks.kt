package com.veldalin.jiuliao.core.ui.publish

import com.luck.picture.lib.entity.LocalMedia
import java.util.WeakHashMap

/*
 * The served PictureSelector's LocalMedia has no fields for what the publish screen notes on a
 * picture: the address it was uploaded to and whether the server refused it. They are kept here,
 * per picture, for as long as the picture itself is held.
 */
private val ossUrls = WeakHashMap<LocalMedia, String?>()
private val fails = WeakHashMap<LocalMedia, Boolean>()

/** 上传后的地址 */
var LocalMedia.ossUrl: String?
    get() = ossUrls[this]
    set(value) {
        ossUrls[this] = value
    }

/** 审核未通过 */
var LocalMedia.isFail: Boolean
    get() = fails[this] == true
    set(value) {
        fails[this] = value
    }
