/*
 * Shows a routed message fragment inside this dialog: it is built once with a PLAYER flag, added
 * to the frame on every start and removed on every stop.
 */
package com.veldalin.jiuliao.core.ui.live.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.core.R

class PrivateFragment : BaseDialogFragment() {

    private var messageFragment: Fragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_private
    }

    override fun initViews() {
        val bundle = Bundle()
        bundle.putBoolean("PLAYER", true)
        messageFragment = ARouter.getInstance().build("/message/fragment/MessageFragment")
            .with(bundle)
            .navigation() as? Fragment
    }

    override fun configDialog() {
        setDialogSize(80, -1, 480)
    }

    override fun onStart() {
        super.onStart()
        showFragment()
    }

    override fun onStop() {
        super.onStop()
        removeFragment()
    }

    private fun removeFragment() {
        childFragmentManager.beginTransaction().apply {
            messageFragment?.let {
                remove(it)
            }
        }.commitAllowingStateLoss()
        // Runs the removal at once, so it has finished before the next onStart adds this same
        // instance again.
        childFragmentManager.executePendingTransactions()
    }

    private fun showFragment() {
        childFragmentManager.beginTransaction().apply {
            messageFragment?.let {
                add(R.id.frame, it)
            }
        }.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }
}
