/*
 * Keeps one identifier string in two copies, shared preferences under key "UUID" and a source.txt
 * file in a jiuliao folder on external storage, and keeps them in step. getUUID reads the file
 * copy, prefers it over the preference copy, then writes the chosen value back to whichever copy
 * differs. createGlobalUUID builds a new value, commits it to preferences and then mirrors it to
 * the file. The file is only touched when external storage exists and write permission is granted,
 * and I/O exceptions are printed and swallowed.
 */
package com.veldalin.jiuliao.common.helper

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.MD5Util
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Random
import java.util.regex.Pattern

object UUidHelper {

    //只能是数字、字母或-
    private val validForm="^[A-Za-z0-9\\-]+$"

    /**
     * 尝试从外部读取
     */
    private fun readUuidFromSource():String{
        var resultUUid=""
        try {
            if (!FileUtils.getSdCardExists()) {
                return resultUUid
            }
            if (ContextCompat.checkSelfPermission(
                            CommonInit.getInstance().getApp(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) {
                return resultUUid
            }

            val directory = Environment.getExternalStorageDirectory()
            val filePath = "${directory.path}/jiuliao/"
            val file = File(filePath, "source.txt")
            resultUUid=getUUIDFromFile(file)
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The whole file text must match, so content with a trailing newline or space also counts
        // as invalid and yields "", making getUUID fall back to the preference copy.
        if (resultUUid.isNotEmpty() && !Pattern.matches(validForm,resultUUid)){
            try {
                reportCrash("从外部读取的uuid非法了-  内部=${SharedPreferencesUtils.getString("UUID", "")}")
            }catch (e:Exception){
                e.printStackTrace()
            }
            return ""
        }
        return resultUUid
    }

    /**
     * 获取Uuid 约定义  从外部Uuid读取优先
     */
    fun getUUID(): String {
        val readUuid=readUuidFromSource()
        val sharedUUid = SharedPreferencesUtils.getString("UUID", "")
        // When both copies are equal nothing is written, including when both are empty, so getUUID
        // then returns "" and never creates an id itself.
        if (readUuid==sharedUUid) {
            return readUuid
        }
        // Example: file "ab-1" and preference "xy" give "ab-1", and the preference is overwritten;
        // an empty file and preference "xy" give "xy", which is then written to the file.
        val result = if (readUuid.isNotEmpty()) readUuid else sharedUUid
        //双向同步
        //2.1如果与外部的Uuid不等,需要同步覆盖保存到外部
        if (result != readUuid) {
            try {
                if (FileUtils.getSdCardExists() && ContextCompat.checkSelfPermission(
                                CommonInit.getInstance().getApp(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED) {
                    val directory = Environment.getExternalStorageDirectory()
                    val filePath = "${directory.path}/jiuliao/"
                    saveUUID(result, File(filePath, "source.txt"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //2.2 如果新旧不等。需要重新保存sharedPreference
        if (result != sharedUUid) {
            SharedPreferencesUtils.commitString("UUID", result)
        }

        return result
    }

    /**
     * Returns the raw file text without trimming, so any whitespace reaches the pattern check in
     * readUuidFromSource.
     */
    private fun getUUIDFromFile(file: File): String {
        if (!file.exists()) {
            return ""
        }
        val readIt = FileReader(file)
        try {
            return readIt.readText()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                readIt.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * 重新生成UUid
     *
     *有设备Id时使用设备Id的MD5,否则随机拼接
     */
    fun createGlobalUUID():String{
        val typeStr:String
        if (CommonInit.getInstance().mDeviceId.isNotEmpty()) {
            typeStr= MD5Util.encodePassword(CommonInit.getInstance().mDeviceId)
        } else {
            val rand = Random()
            // nextInt(8999999) gives 0..8999998, so the added number is 1000000..9999998, always
            // seven digits after the single 0–9 digit.
            typeStr = StringHelper.uuid() + "-" + rand.nextInt(10).toString() + (rand.nextInt(8999999) + 1000000).toString()
        }
        // Preferences are written first, so the new value is kept there even if the file write
        // below fails.
        SharedPreferencesUtils.commitString("UUID", typeStr)
        //同步保存
        try {
            if (FileUtils.getSdCardExists()) {
                if (ContextCompat.checkSelfPermission(CommonInit.getInstance().getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限
                } else {
                    val directory = Environment.getExternalStorageDirectory()
                    val filePath = "${directory.path}/jiuliao/"
                    saveUUID(typeStr, File(filePath, "source.txt"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return typeStr
    }

    private fun saveUUID(str:String, file: File) {
        if (!file.exists()) {
            file.parentFile.mkdirs()
            file.createNewFile()
        }
        // If the folder or file could not be created, the value is silently not saved to the file.
        if (!file.exists()) {
            return
        }

        // FileWriter opened without append truncates the file, so the old content is fully
        // replaced.
        val writer = FileWriter(file)
        try {
            writer.flush()
            writer.write(str)
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                writer.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
