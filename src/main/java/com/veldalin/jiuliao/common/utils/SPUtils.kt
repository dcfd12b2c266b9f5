package com.veldalin.jiuliao.common.utils

/**
 * 设置类的本地存储（草稿、美颜、开关等），与 SharedPreferencesUtils 分开存放
 */
object SPUtils : PreferenceStore("jiuliao_config") {
    fun getFloat(key: String, defValue: Float): Float = sp.getFloat(key, defValue)

    fun commitFloat(key: String, value: Float) {
        sp.edit().putFloat(key, value).commit()
    }

    fun remove(key: String) {
        sp.edit().remove(key).commit()
    }
}
