package com.veldalin.jiuliao.common.bean.forms

/**
 * 进入直播间用的表单，与 ProgramIdForm 是同一个：按 programId 进入
 */
typealias UserEnterRoomForm = ProgramIdForm
