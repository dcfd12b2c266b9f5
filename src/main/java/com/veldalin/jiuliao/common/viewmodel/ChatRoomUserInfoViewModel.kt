/*
 * Writes family chat user profiles and red packet records through the app's local database DAOs.
 * Profile writes run on Dispatchers.IO inside viewModelScope; red packet writes run on the
 * caller's thread.
 */
package com.veldalin.jiuliao.common.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.table.RedPacketRecord
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 家族群聊里的用户资料与红包记录，存入本地数据库
 */
class ChatRoomUserInfoViewModel(val application: Application) : BaseViewModel() {

    /** 把进入家族的用户资料存入本地（同一用户覆盖） */
    fun putUserInList(info: GroupUserInfo) {
        // The IO dispatcher keeps the database insert off the main thread; the job is cancelled
        // with the ViewModel.
        viewModelScope.launch(Dispatchers.IO) { HuanQueDatabase.instance.groupUserDao().insert(info) }
    }

    /** 用户资料卡刷新后更新本地的资料 */
    fun updateUserInfo(info: GroupUserInfo) {
        // A refreshed profile goes through the same insert as a new one.
        putUserInList(info)
    }

    /** 记录抢红包的结果（调用方已在 IO 线程） */
    fun saveRedPacketRecord(record: RedPacketRecord) {
        HuanQueDatabase.instance.redPacketDao().insert(record)
    }
}
