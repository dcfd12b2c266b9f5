package com.veldalin.jiuliao.common.constant

/**
 *  串联友盟的所有Key
 *  我们单独定义的Key会用 vv_ 开头
 */

//涉及到的一些公司内部约定码
//1. MobilePopupProtocol//运营商一键登录（一般登录）
//2. MobileQuickPopupProtocol//运营商登录（二类手机号登录）
//3. WXEntryActivity 微信需要使用这个界面, 包名必须放在与applicationId相同的路径下. 所以不在common中定义.

//---华丽的分割线---

//在这里只定义 直播 秀场用到的key

object UmengConstant {

	/*
	* TAG：首页--相关KEY
	*/
	const val HOME_SAY_HELLO_CLICK = "home_say_hello_click"//  点击打招呼按钮
	/**
	 * Each value is the lowercase form of its constant name, e.g. HOME_TAB_NEARBY_CLICK sends
	 * home_tab_nearby_click.
	 */
	const val HOME_TAB_NEARBY_CLICK = "home_tab_nearby_click"//  点击首页“附近”模块
	const val HOME_TAB_NEW_CLICK = "home_tab_new_click"//  点击首页“新秀”模块
	////////////////////////////////////////////////////////////////////////////////////////////

	/*
	* TAG：个人页--相关KEY
	*/
	const val USER_PAGER_SAY_HELLO_CLICK = "user_pager_say_hello_click"//  个人页-点击打招呼按钮
	const val USER_PAGER_VIDEO_CALL_CLICK = "user_pager_video_call_click"//  个人页-点击视频拨打按钮
	const val USER_PAGER_CHAT_CLICK = "user_pager_chat_click"//  个人页-点击聊天（私信）
	const val USER_PAGER_DYNAMIC_CLICK = "user_pager_dynamic_click"//  个人页-点击动态tab
	const val ENTER_USER_PAGER = "enter_user_pager"//  个人页-进入个人页
	////////////////////////////////////////////////////////////////////////////////////////////

	/*
	* TAG：家族--相关KEY
	*/
	const val FAMILY_HOME_ENTER = "family_home_enter"//  进入家族主页
	const val FAMILY_MINE_ENTER = "family_mine_enter"//  进入我的家族
	////////////////////////////////////////////////////////////////////////////////////////////

	/*
	* TAG：充值、商城 --相关KEY
	*/
	const val RECHARGE_CLICK = "recharge_click"//  点击充值/vip相关按钮次数
	/**
	 * Changing a key's text starts a new event series; counts under the old key stay separate.
	 */
	const val RECHARGE_SUCCESS = "recharge_success"//  充值流程走完成功的次数
	const val RECHARGE_AMOUNT = "recharge_amount"//  相邻的充值档前后相减的老数字/充值金额分布维度统计
	////////////////////////////////////////////////////////////////////////////////////////////

	//===========================火龙果方案 - 以下部分为约定==========================
/*

	事件KEY	说明
	mobile	运营商一键登录（一般登录）weChat	微信登录quick	运营商登录（二类手机号登录）
*/


	/*
	* TAG：红包、注册统计
	*/
	const val Family_Click_Red_Packet ="Family_Click_Red_Packet"//家族-点击红包弹框统计
	/**
	 * These keys use capitalised snake case, unlike the lowercase keys above; send them exactly as
	 * written.
	 */
	const val Reg_Success ="Reg_Success"//注册成功统计
	const val Home_Red_Packet_Click ="Home_Red_Packet_Click"//此弹框出现时用户直接点击'开'红包的统计点击弹出的红包弹框中“开”个数

}
