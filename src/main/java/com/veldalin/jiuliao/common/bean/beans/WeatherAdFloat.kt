package com.veldalin.jiuliao.common.bean.beans

/**
 * 天气广告悬浮窗
 */
class WeatherAdFloat
