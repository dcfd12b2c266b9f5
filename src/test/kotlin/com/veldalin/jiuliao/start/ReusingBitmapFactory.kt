package com.veldalin.jiuliao.start

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.InputStream

/**
 * Robolectric's bitmap decoding as Android's: a decode into `options.inBitmap` reuses that bitmap,
 * as Fresco's decoder requires. Robolectric's legacy BitmapFactory returns a new bitmap instead, and
 * its native graphics have no Linux Arm build.
 */
@Suppress("ACCIDENTAL_OVERRIDE")
@Implements(BitmapFactory::class)
class ReusingBitmapFactory : ShadowBitmapFactory() {
    companion object {
        @JvmStatic
        @Implementation
        fun decodeStream(stream: InputStream?, outPadding: Rect?, options: BitmapFactory.Options?): Bitmap? {
            val decoded = ShadowBitmapFactory.decodeStream(stream, outPadding, options)
            val reused = options?.inBitmap ?: return decoded
            decoded ?: return null
            reused.reconfigure(decoded.width, decoded.height, decoded.config)
            return reused
        }
    }
}
