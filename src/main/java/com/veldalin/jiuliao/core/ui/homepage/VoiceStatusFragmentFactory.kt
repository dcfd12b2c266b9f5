/*
 * Singleton factory that builds a new VoiceStatusFragment on each call.
 */
package com.veldalin.jiuliao.core.ui.homepage

object VoiceStatusFragmentFactory : () -> VoiceStatusFragment {
    override fun invoke()=VoiceStatusFragment()
}
