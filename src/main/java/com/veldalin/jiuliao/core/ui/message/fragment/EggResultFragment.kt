/*
 * Shows the result of an egg hit as a dialog. newInstance stores an EggHitSumResult in the
 * arguments under a fixed key, and initViews reads it back under the same key, so the two keys
 * must stay equal.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.widget.TextView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.EggHitSumResult
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

/**
 * 砸蛋结果：中奖的金币数和奖品
 */
class EggResultFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(result: EggHitSumResult): EggResultFragment {
            val fragment = EggResultFragment()
            fragment.arguments = Bundle().apply { putSerializable("EggHitSumResult", result) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_egg_result

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }

    override fun initViews() {
        // If the argument is missing or is not an EggHitSumResult, the method returns before
        // binding anything, so the OK label gets no dismiss handler either.
        val result = arguments?.getSerializable("EggHitSumResult") as? EggHitSumResult ?: return
        requireView().findViewById<TextView>(R.id.tv_egg_beans).text = "${result.prizeBeans}金币"
        // Each prize gets its own line in the form "name xcount", so two prizes give two lines. An
        // empty prize list leaves the text empty.
        requireView().findViewById<TextView>(R.id.tv_egg_prizes).text =
                result.prizeList.joinToString("\n") { "${it.prizeName} x${it.count}" }
        requireView().findViewById<TextView>(R.id.tv_egg_ok).onClickNew { dismiss() }
    }
}
