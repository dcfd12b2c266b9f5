package com.veldalin.jiuliao.common.bean.beans

/**
 * PK 中的一方
 */
class PKUser
