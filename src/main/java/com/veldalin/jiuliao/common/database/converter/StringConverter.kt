package com.veldalin.jiuliao.common.database.converter

import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON

/**
 * Stores a list of strings (e.g. badge pictures) in one TEXT column as a JSON array.
 */
class StringConverter {

    @TypeConverter
    fun objectToString(list: MutableList<String>?): String? = list?.let { JSON.toJSONString(it) }

    @TypeConverter
    fun stringToObject(value: String?): MutableList<String> =
        value?.let { JSON.parseArray(it, String::class.java) } ?: mutableListOf()
}
