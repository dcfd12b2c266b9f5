/*
 * Three login-method parameter strings held as compile-time constants.
 */
package com.veldalin.jiuliao.common.constant

object StatisticParam {
	/**
	 * MobilePopupProtocol//运营商一键登录（一般登录）//自带参数mobile
	 * //quick 运营商登录（二类手机号登录）//自带参数mobileQuick
	 * //weChat 微信登录//自带参数wechat
	 */
	const val Mobile = "Mobile"
	const val MobileQuick = "MobileQuick"
	/**
	 * The value is Wechat with a lowercase c, unlike the constant name.
	 */
	const val WeChat = "Wechat"
}
