/*
 * Shows the edit-info wish list in a bottom dialog. The view model comes from the host activity,
 * so the list is whatever that activity's EditInfoViewModel holds in wishData. Each new value
 * replaces the adapter's whole list through setList.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.EditSocialWishAdapter
import com.veldalin.jiuliao.core.viewmodel.EditInfoViewModel

/**
 * 交友心愿弹窗：列出编辑资料页的心愿
 */
class EditSocialWishFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity, so this is the same instance the edit-info screen fills; this dialog
     * never requests wish data itself.
     */
    private val mEditInfoViewModel by activityViewModels<EditInfoViewModel>()
    private val mAdapter = EditSocialWishAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_edit_social_wish

    override fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        mEditInfoViewModel.wishData.observe(this, Observer { mAdapter.setList(it) })
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }
}
