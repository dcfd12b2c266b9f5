/*
 * Supplies the message tab's parent fragment, which differs from MessageParentFragment only in the
 * page it creates: an A1PAMessageFragment.
 */
package com.veldalin.jiuliao.core.ui.message

import com.veldalin.jiuliao.core.ui.message.fragment.MessageFragment
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment

/**
 * PA 包首页的消息 tab：消息页为 A1PAMessageFragment
 */
class PAMessageParentFragment : MessageParentFragment() {

    companion object {
        fun newInstance(): PAMessageParentFragment = PAMessageParentFragment()
    }

    override fun createMessageFragment(): MessageFragment = A1PAMessageFragment.newInstance()
}
