/*
 * Gathers assorted business constants: OSS image suffixes, request header names, result and
 * request codes, and string flags used across the app.
 */
package com.veldalin.jiuliao.common.constant

object BusiConstant {
    val ADFILENAME = "adMap"
    /**
     * NOTIFICATION_REQUEST_CODE is a var, so any code can change it at runtime, unlike the const
     * values.
     */
    var NOTIFICATION_REQUEST_CODE = 300
    const val System_Message = "system_android"

    const val OSS_350 = "!350"
    const val OSS_160 = "!160" //聊天图片左
    const val OSS_120 = "!120" //聊天图片右
    /**
     * Both blur suffixes hold identical parameters, so either gives the same result.
     */
    const val OSS_BLUR_01 = "?x-oss-process=image/blur,r_50,s_50"
    const val OSS_BLUR_02 = "?x-oss-process=image/blur,r_50,s_50"
    const val ROOM_AD = "ROOM_AD"


    const val WEB_URL = "web_url"
    const val WEIXIN_FLAG = "weixin://wap/pay?"
    //微信小程序跳转路径前缀
    const val WX_MINE_PAY_PATH:String = "pages/pay/pay"

    const val USER_CHAT_ROOM_PREFIX = "U" //用户私聊房间前缀



    //api key
    const val API_KEY = "YOUR_API_KEY"
    //请求头标识
    const val REQUEST_HEADER_ARG_FLAG = "x-arg"
    const val REQUEST_HEADER_INF_FLAG = "x-inf"
    const val REQUEST_HEADER_TID_FLAG = "x-tid"

    const val EMPTY_GIFT: Int = -100

    //注销账号exit结果回调
    const val DESTROY_ACCOUNT_RESULT_CODE = 502

    /**
     * These repeat the values of BooleanType.TRUE and BooleanType.FALSE.
     */
    const val True = "True"
    const val False = "False"

    //发布图片用的提示图片地址
    const val IMAGE_PUBLISH_REAL_TIPS = "/config/app/image_publish_real_tips.png"

    //STStickerNewActivity STStickerActivity 使用一个文件夹st_sticker
    const val FolderSticker = "st_sticker"
}
