package com.veldalin.jiuliao.common.bean.forms

/**
 * 直播间切换列表
 * @param from 外部进入的来源
 * @param guid 外部传入的 typeCode
 */
class SwitchForm(var from: String?, programId: Long?, var guid: String) : ProgramIdForm(programId)
