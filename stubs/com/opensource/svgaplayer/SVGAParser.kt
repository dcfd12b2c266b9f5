// Stand-in for SVGAPlayer-Android (not served by Maven Central): loads an animation from an asset
// or an input stream (a source that cannot be read is an error) and hands the SVGAVideoEntity to
// the ParseCompletion on the main thread. It decodes no SVGA, and fetches nothing from a URL: a
// URL's animation is the plain entity.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.io.InputStream
import java.net.URL

class SVGAParser(private val context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val loaded = try {
            context.assets.open(name).use { it.readBytes() }
            true
        } catch (e: IOException) {
            false
        }
        deliver(loaded, callback)
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        deliver(true, callback)
    }

    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean = false) {
        val loaded = try {
            inputStream.readBytes()
            true
        } catch (e: IOException) {
            false
        } finally {
            if (closeInputStream) inputStream.close()
        }
        deliver(loaded, callback)
    }

    private fun deliver(loaded: Boolean, callback: ParseCompletion?) {
        mainHandler.post {
            if (loaded) callback?.onComplete(SVGAVideoEntity()) else callback?.onError()
        }
    }
}
