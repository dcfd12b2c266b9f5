package com.veldalin.jiuliao.common.bean.beans

/**
 * 贵族变化的推送
 */
class RoyalChangeEventBean
