/*
 * Integer result codes, with comments tying some to a toast, dialog or jump to another page.
 * BALANCE_NOT_ENOUGH_RECHARGE and PK_ERROR share the value 1011, so a check on the number alone
 * matches both names.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 错误码
 */
object ErrorCodes {


    /**
     * SYSTEM ERROR
     */
    const val SYSTEM_ERROR = -1
    const val SESSION_PAST = 500
    const val COMMON_TOAST_ERROR = 501
    const val COMMON_DIALOG_ERROR = 505
    /**
     * 女性平台币不足
     */
    const val BALANCE_NOT_ENOUGH = 1001

    /**
     * 平台币不足跳转(此时跳转到充值界面)
     */
    const val BALANCE_NOT_ENOUGH_RECHARGE = 1011

    /**
     * 余额不足跳转(此时跳转到提现)
     */
    const val CASH_NOT_ENOUGH = 1006

    /**
     * SUCCESS is 200; apart from SYSTEM_ERROR at -1, every other code in this object is 500 or
     * higher.
     */
    const val SUCCESS = 200

    /**
     * 弹通知替代弹toast
     */
    //帐号已经锁定
    const val ACCOUNT_HAS_BLOCK = 1018

    const val GUIDE_OPEN_VIP = 1010
    /**
     * 被封号
     */
    const val USER_KICKED = 1601
    /**
     * 家族被解散了
     */
    const val FAMILY_DISBAND = 1602

    const val USER_LOSE_REAL_HEAD = 1303

    //-----------------------------------

    //服务器返回
    const val PK_ERROR = 1011

    /**
     * PK_ERROR2 has its own value, 1014, unlike the 1011 that PK_ERROR shares with the recharge
     * code.
     */
    const val PK_ERROR2=1014

    /**
     * 开通家族要求加入其他家族
     */
    const val HAS_BIND_OTHER = 1016


    /**
     * 如果是实名认证验证失败 弹计数器 跳转实名认证页面
     */
    const val USER_NOT_REAL=1020

    //切换家族频繁
    const val FAMILY_SWITCH_NOTICE = 1021

    //代表印章已经被下架
    const val SEAL_OVERRIDE=1022

    /**
     * 你还没有绑定微信
     */
    const val NOT_BIND_WECHAT = 1129
    /**
     * 你还没有完善资料，不能进行提现
     */
    const val NOT_INFO_COMPLETE = 1128
    /**
     * 你还没有完成身份验证，不能进行提现
     */
    const val NOT_REAL_NAME = 1130

    const val REAL_HEAD_ERROR = 1301

    //时长不足
    const val NOT_ENOUGH_TIME = 7206
    const val GET_ALL_GIFTS = 7207

}
