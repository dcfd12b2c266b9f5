/*
 * File helpers over app storage: cache and files directories that fall back to internal storage,
 * JPEG export to a file or to the MediaStore gallery, reading a serialized object, and sizing,
 * creating and copying files. Most helpers report failure as null or false, but
 * copyFileToDirectory lets exceptions out.
 */
package com.veldalin.jiuliao.common.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import com.veldalin.jiuliao.common.init.CommonInit
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectInputStream

/**
 * 文件读写
 */
object FileUtils {
    //getFileOrFilesSize 的单位：KB
    const val SIZETYPE_KB = 2

    fun getSdCardExists(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * 缓存目录，有外部存储时用外部缓存目录
     */
    fun getCachePath(context: Context): String {
        // externalCacheDir can be null even when storage is mounted, hence the second fallback.
        val dir = if (getSdCardExists()) context.externalCacheDir ?: context.cacheDir else context.cacheDir
        return dir.path
    }

    fun getExFilePath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).path

    /**
     * 图片存成 jpg 文件，path 为完整路径或缓存目录下的文件名，失败时为 null
     */
    fun bitmap2File(bitmap: Bitmap, path: String, context: Context): File? {
        // Example: "avatar" becomes avatar.jpg in the cache directory, while "/x/y.png" is used as
        // given with no suffix added.
        val file = if (path.startsWith("/")) File(path) else File(getCachePath(context), "$path.jpg")
        return try {
            file.parentFile?.mkdirs()
            // Quality 100 is the highest JPEG quality, and use closes the stream even if compress
            // throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 图片保存到相册，返回是否成功
     */
    fun saveBitmapToDCIM(bitmap: Bitmap, fileName: String): Boolean {
        val resolver = CommonInit.getInstance().getContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        return try {
            // A null row from insert or a null stream means failure; otherwise the result is
            // compress's own success flag.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 读取应用私有目录下序列化保存的对象，没有或读取失败时为 null
     */
    fun readObjectFromFile(context: Context, fileName: String): Any? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 文件或文件夹的大小，sizeType 为 SIZETYPE_KB 时单位为 KB，否则为字节
     */
    fun getFileOrFilesSize(path: String, sizeType: Int): Double {
        val file = File(path)
        // Directories are walked recursively and only regular files are summed. A missing path has
        // length 0, so it yields 0.
        val bytes = if (file.isDirectory) file.walkTopDown().filter { it.isFile }.sumOf { it.length() } else file.length()
        // Example: 2048 bytes with SIZETYPE_KB gives 2.0; any other sizeType gives the count in
        // bytes.
        return if (sizeType == SIZETYPE_KB) bytes / 1024.0 else bytes.toDouble()
    }

    fun fileIsExists(path: String): Boolean = File(path).exists()

    /**
     * 创建目录，失败时为 null
     */
    fun createFileDir(path: String): File? {
        val dir = File(path)
        // mkdirs also creates missing parents, and a path that already exists is returned as is.
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    fun copyFileToDirectory(file: File, directory: File) {
        // Overwrites a file of the same name in the target, and a missing source makes copyTo
        // throw.
        file.copyTo(File(directory, file.name), true)
    }
}
