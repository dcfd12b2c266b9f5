package com.veldalin.jiuliao.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * SharedPreferences 存取，commit 为同步写入
 */
object SharedPreferencesUtils : PreferenceStore("jiuliao_shared")

/**
 * One SharedPreferences file, read with defaults and written synchronously (commit).
 */
abstract class PreferenceStore(private val fileName: String) {
    protected val sp: SharedPreferences
        get() = CommonInit.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    fun commitString(key: String, value: String) {
        sp.edit().putString(key, value).commit()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun commitBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).commit()
    }

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun commitInt(key: String, value: Int) {
        sp.edit().putInt(key, value).commit()
    }

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun commitLong(key: String, value: Long) {
        sp.edit().putLong(key, value).commit()
    }
}
