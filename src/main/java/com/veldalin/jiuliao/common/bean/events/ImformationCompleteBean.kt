/*
 * Holds four mutable strings, each defaulting to empty when not passed.
 */
package com.veldalin.jiuliao.common.bean.events

class ImformationCompleteBean(var sextype: String = "", var nickname: String = "", var birthday: String = "", var headerPic: String = "")
