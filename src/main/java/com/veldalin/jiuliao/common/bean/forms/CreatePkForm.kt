/*
 * PK setup form built on SessionForm; only giftId may be left out, defaulting to null.
 */
package com.veldalin.jiuliao.common.bean.forms

class CreatePkForm(
        var giftId: Int?=null,//	礼物ID
        var joinNum: Int,//PK奖励多少份
        var duration: Int,//PK持续分钟
        var programIds: String//参与PK的节目ID(逗号隔开)
) : SessionForm()
