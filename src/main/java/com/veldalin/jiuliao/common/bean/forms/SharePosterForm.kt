package com.veldalin.jiuliao.common.bean.forms

/**
 * @param applyModule 申请分享的模块（Invite 邀请码 / Activity 活动 / CashChallenge 现金挑战）
 * @param id 该模块下分享对象的id
 */
class SharePosterForm(var applyModule: String, var id: String)
