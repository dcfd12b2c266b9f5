package com.veldalin.jiuliao.common.bean.beans

/**
 * 首页插入的模块
 */
data class HomeFeatureBean(
       var featureType: String ="",
       var dynamicUrl: String = "",
       var subTitle: String = "",
       var title: String = "",
       var touchType: String = "",
       var touchValue: String = "",
       var subTitleColor: String = "",
       var titleColor: String = ""
)
