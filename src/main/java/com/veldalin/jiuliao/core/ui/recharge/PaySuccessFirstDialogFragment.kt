/*
 * Lists several rewards side by side in a horizontal RecyclerView inside a dialog. newInstance
 * stores the list under "Bean". initViews reads it back, wraps each reward in a MultiBean whose
 * type depends on its count, and gives the result to PaySuccessAdapter.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.suger.onClick
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PaySuccessAdapter
import kotlinx.android.synthetic.main.fragment_pay_success_first.*

import java.util.ArrayList

class PaySuccessFirstDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            mutableListOf: ArrayList<SingleBagAward>
        ): PaySuccessFirstDialogFragment {
            val fragment = PaySuccessFirstDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("Bean", mutableListOf)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_success_first
    }

    override fun initViews() {
        val data = arguments?.getParcelableArrayList<SingleBagAward>("Bean")
        val awardDatas = mutableListOf<MultiBean>()
        // A null list leaves awardDatas empty, so the row shows nothing. Otherwise the rewards
        // keep their original order.
        data?.forEach {
            // The type is 1 when count is 0 and 0 otherwise. A reward with count 0 gets type 1,
            // and one with count 5 gets type 0.
            awardDatas.add(MultiBean(if (it.count == 0) 1 else 0, it))
        }
        val adapter = PaySuccessAdapter()
        adapter.data = awardDatas
        rv.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL, false)
        rv.adapter= adapter

        iv_close.onClick {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17)
    }

    override fun order(): Int {
        return 9999
    }
}
