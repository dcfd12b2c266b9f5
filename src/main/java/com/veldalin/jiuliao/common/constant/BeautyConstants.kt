package com.veldalin.jiuliao.common.constant

//美颜常量配置
object BeautyConstants {
    /**
     * Asset file for the default filter. Type ids are grouped by range: 1000s are categories,
     * 2000s basic presets, 3000s filter scenes, 4000s actual filters, 5000s stickers, and 6000
     * means no filter. TYPE_STICKER is 1025, not 1006. Ids are not declared in numeric order (4003
     * follows 4005, and the 5006 "no sticker" entry comes first), so never rely on declaration
     * order.
     */
    const val FILTER_PATH_NATIVE60 = "filter_style_soft51.model" // 默认时间清透S1
    //总体分类
    const val TYPE_ALL:Int = 1000

    //基础美颜
    const val TYPE_BASIC:Int = 1001

    //美型
    const val TYPE_BEAUTY_TYPE:Int = 1002

    //滤镜
    const val TYPE_FILTER:Int = 1003

    //整形
    const val TYPE_PLASTIC:Int = 1004
    //调色
    const val TYPE_ADJUST:Int = 1005

    //贴纸
    const val TYPE_STICKER:Int = 1025

    //基础美颜
    const val TYPE_NATURAL:Int = 2000

    //基础美颜-女神
    const val TYPE_GODDESS:Int = 2001

    //基础美颜-男神
    const val TYPE_MALE_GOD:Int = 2002

    //基础美颜-少女
    const val TYPE_YOUNG:Int = 2003

    //滤镜 肖像
    const val TYPE_PORTRAIT:Int = 3000

    //滤镜场景
    const val TYPE_SCENERY:Int = 3001

    //静物
    const val TYPE_STILL_LIFE:Int = 3002

    //美食
    const val TYPE_FOOD:Int = 3003
    //无滤镜采用默认的记录或000
    const val TYPE_EMPTY: Int = 6000

    //以下是实际滤镜的描述

    //--------肖像
    //清透
    const val TYPE_FILTER_MODE_NATURE: Int = 4000
    //柔光
    const val TYPE_FILTER_MODE_COMFORT: Int = 4001
    //暖光
    const val TYPE_FILTER_MODE_ICE_CREAM: Int = 4002
    //暖阳
    const val TYPE_FILTER_STYLE_BABY_WHITE: Int = 4004
    //白皙
    const val TYPE_FILTER_STYLE_BEAUTY: Int = 4005
    //蔷薇
    const val TYPE_FILTER_PORTRAIT_FAMILLE_ROSE: Int = 4003
    //风铃
    const val TYPE_FILTER_STYLE_WIND_BELL: Int = 4006

    //--------场景
    //日落
    const val TYPE_FILTER_STYLE_SUNSET: Int = 4007
    //宁静
    const val TYPE_FILTER_STYLE_TRANQUILITY: Int = 4008
    //白茶
    const val TYPE_FILTER_STYLE_WHITE_TEA: Int = 4009
    //单妆
    const val TYPE_FILTER_STYLE_DANZHUANG: Int = 4010
    //女神
    const val TYPE_FILTER_STYLE_NVSHEN: Int = 4011
    //拿铁
    const val TYPE_FILTER_STYLE_LATTE: Int = 4012

    //美食
    //深粹
    const val TYPE_FILTER_STYLE_SHEN_SUI: Int = 4013
    //米桃粉
    const val TYPE_FILTER_STYLE_MITAOFEN: Int = 4014

    //-----贴纸
    //没有贴纸
    const val TYPE_STICKER_EMO: Int = 5006

    //亚瑟
    const val TYPE_STICKER_ARALE: Int = 5000
    //啤酒
    const val TYPE_STICKER_BEER: Int = 5001
    //长腿猫
    const val TYPE_STICKER_LINECAT: Int = 5003
    //ronman
    const val TYPE_STICKER_RONMAN: Int = 5002
    //海底
    const val TYPE_STICKER_SEA: Int = 5004
    //几个花色的红包
    const val TYPE_STICKER_REDENVELOPES: Int = 5005
    //三色墨镜
    const val TYPE_STICKER_THREEGLASSES: Int = 5007
    //老鼠
    const val TYPE_STICKER_MOUSE: Int = 5008
    //猿宝宝
    const val TYPE_STICKER_YUANBAOYU: Int = 5009
    //Bunny
    const val TYPE_STICKER_BUNNY: Int = 5010
    //鹿角
    const val TYPE_STICKER_LUJIAO: Int = 5011
    //怒气兔兔头饰
    const val TYPE_STICKER_FURY_RABBIT: Int = 5012
    //比心
    const val TYPE_STICKER_AI_XIN: Int = 5013
    //三副墨镜
    const val TYPE_STICKER_GLASSES_THREE: Int = 5014
    //impassiveCat
    const val TYPE_STICKER_CAT: Int = 5015

}
