package com.veldalin.jiuliao.common.bean.beans

/**
 *  "firstCharge",
"beans",
"giftList",
"tips",
"bagChange",
"giftGroupList",
"needExp",
"showTab",
"userExp",
"userLevel",
"expRatio" 经验系数
"expRatioTtl" 经验时限
 */
data class ChatGiftInfo(
        var firstCharge:Boolean =false,
        var beans:Long =0,
        var giftList:List<com.veldalin.jiuliao.common.bean.beans.ChatGift> =emptyList(),
        var tips:String ="",
        var bagChange:Boolean =false,
        var giftGroupList:List<com.veldalin.jiuliao.common.bean.beans.PrivateGroupInfo> =emptyList(),
        var needExp :Long =0,
        var showTab :String ="",
        var userExp:Long =0,
        var userLevel:Int =0,
        var expRatio:Double =0.0,
        var expRatioTtl:Long=0,
        var viewPagerData:List<com.veldalin.jiuliao.common.bean.beans.ChatGroupGift> =arrayListOf()
)
