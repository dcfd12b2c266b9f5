package com.veldalin.jiuliao.common.bean.beans

/**
 * 测试页的用户等级信息
 */
class DemoUserLevelInfo
