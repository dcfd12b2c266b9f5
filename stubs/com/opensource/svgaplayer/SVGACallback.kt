// Stand-in for SVGAPlayer-Android (not served by Maven Central): told how an SVGAImageView's
// playback goes.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    /** Called when the last loop has played. */
    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
