package com.veldalin.jiuliao.common.bean.events

/**
 * @描述    用户信息变化
 */
class UserInfoChangeEvent
