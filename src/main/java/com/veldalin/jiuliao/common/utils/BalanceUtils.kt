package com.veldalin.jiuliao.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.database.table.Balance
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 当前用户的金币余额，存在本地数据库里。
 * balance is read both as a property and through its getter, so the property carries its own JVM
 * name.
 */
object BalanceUtils {

    /**
     * null while the store holds no balance of this user yet (no answer carrying it was saved):
     * the screens show nothing until one is, rather than a balance of 0.
     */
    fun getBalance(): LiveData<Long> =
            Transformations.map<Balance, Long>(HuanQueDatabase.instance.balanceDao().getBalance(SessionUtils.getUserId())) { it?.balance }

    @get:JvmName("balanceValue")
    val balance: LiveData<Long>
        get() = getBalance()

    /**
     * 接口返回了余额就保存
     */
    fun saveBalance(beans: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching { HuanQueDatabase.instance.balanceDao().insert(Balance(SessionUtils.getUserId(), beans)) }
        }
    }

    /**
     * 从服务端取最新余额并保存
     */
    fun queryLatestBalance() {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                val data = Requests.create(SocialService::class.java).checkBeans().dataConvert()
                saveBalance(data.beans)
            }.onFailure { ULog.e("BalanceUtils", it.toString()) }
        }
    }
}
