package com.veldalin.jiuliao.common.bean.beans

/**
 * 未读数的推送
 */
class UnReadBean
