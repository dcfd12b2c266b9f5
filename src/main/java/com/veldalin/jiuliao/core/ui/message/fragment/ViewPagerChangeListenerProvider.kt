package com.veldalin.jiuliao.core.ui.message.fragment

/**
 * Each call returns a new page listener bound to the private gift panel.
 */
class ViewPagerChangeListenerProvider(val fragment: PrivateSendGiftFragment) : () -> ViewPagerPageListener {
    override fun invoke(): ViewPagerPageListener = ViewPagerPageListener(this)
}
