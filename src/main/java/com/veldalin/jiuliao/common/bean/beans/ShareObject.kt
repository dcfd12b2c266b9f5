/*
 * Mutable holder for everything a share action needs: title, text, link, picture sources, target
 * platform, and the IDs of the shared comment, post or user. Each property is set on its own.
 * Nullable fields start as null. Most non-null strings start empty, except shareWay, which starts
 * as "Other".
 */
package com.veldalin.jiuliao.common.bean.beans

import android.graphics.Bitmap

import java.io.Serializable

/**
 * The class is open, so subclasses can add fields, and Serializable, so instances can go through
 * Java serialization.
 */
open class ShareObject : Serializable {
    var config: Any? = null
    var shareId: String? = null
    var sharePic: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var shareUrl: String? = null
    var platForm: String? = null
    var shareKey: String? = null
    var shareImage: Bitmap? = null
    /**
     * Starts as an empty mutable list rather than null, so callers can add image paths directly.
     */
    var imageList = mutableListOf<String>()
    //视频地址
    var videoUrl = ""
    /**
     * 分享唯一ID, 与shareKeyType共同标识分享内容
     */
    var shareKeyId: String? = null
    /**
     * 分享内容类型, 与shareKeyId共同标识分享内容
     */
    var shareKeyType: String? = null
    var commentId: Long? = null
    var shareMode: String? = null
    var postId: Long? = null
    var userId: Long? = null
    var source: String? = null
    /**
     * 被分享的人有此参数表示被操作对象的id
     */
    var isFromPage: String = ""
    /**
     * 被分享的人有此参数表示被操作对象名称
     */
    var miniUserName: String = ""
    /**
     * openSDK 触点参数 触点值1
     */
    var touchValue: String = ""
    /**
     * openSDK 触点参数 触点值2
     */
    var touchValue2: String = ""

    /**
     *  分享到那个平台具体类型
     */
    var shareType: String = ""

    /**
     * 分享途径，，及分享到平台
     */
    var shareWay: String = "Other"

    /**
     * openSDK 触点参数 触点类型（分享类）
     */
    var touchType: String = ""

    /**
     * 封面图片
     */
    var bigPic: String = ""

    /**
     * 额外自定义参数
     */
    var extJsonCfg: String? = null
}
