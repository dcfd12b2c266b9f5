/*
 * Converts between views, image files, Base64 text and bitmaps: it renders a view into a new
 * ARGB_8888 bitmap, reads an image file's size without decoding pixels, and decodes Base64 text
 * into a bitmap.
 */
package com.veldalin.jiuliao.common.utils.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View

object BitmapUtil {
    /**
     * 把控件画成图片
     */
    fun viewConversionBitmap(view: View): Bitmap {
        // Uses the view's current laid-out size, so the view must already be measured;
        // createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 本地图片的宽高，读不到时为 null
     */
    fun getImageWH(path: String): IntArray? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // With inJustDecodeBounds only the size is filled in, and a file that cannot be read
        // leaves it non-positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return intArrayOf(options.outWidth, options.outHeight)
    }

    fun base64ToBitmap(base64: String): Bitmap? {
        return try {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }
}
