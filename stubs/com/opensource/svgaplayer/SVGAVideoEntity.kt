// Stand-in for SVGAPlayer-Android (not served by Maven Central): a loaded animation. The stand-in
// decodes no SVGA: every animation is FPS frames a second for one second, and draws as a plain
// frame (see SVGADrawable).
package com.opensource.svgaplayer

class SVGAVideoEntity internal constructor() {
    val FPS: Int = 20
    val frames: Int = 20
}
