/*
 * Shows one user's medal list or vehicle list in a three-column grid, chosen by a boolean extra.
 * newInstance puts the user id and that flag into the intent. initViews then sets the title,
 * background and bottom colour, and asks MedalViewModel for badge or car data. initViewModel
 * observes dressBean and rebuilds the adapter list on each non-null value. The help button reads
 * the same dressBean for its rule link, so it does nothing until data has arrived.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.OtherDressBean
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.OtherDressAdapter
import com.veldalin.jiuliao.core.viewmodel.MedalViewModel
import kotlinx.android.synthetic.main.act_medal.*
import org.jetbrains.anko.backgroundColor

//勋章&坐驾
class DressActivity : BaseActivity() {

    private val viewModel: MedalViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_medal

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        val height = StatusBarUtil.getStatusBarHeight(this)
        // Moves the top bar down by the status bar height, because the status bar was just made
        // transparent over the content.
        view_top.layoutParams = (view_top.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = height
        }

        initRecyclerView()
        val medal = intent?.getBooleanExtra(Medal, false) ?: false
        // The adapter gets the mode flag before any data arrives, so the first list is already
        // bound in medal or vehicle mode.
        mAdapter.medal = medal
        initViewModel()

        val userId = intent?.getLongExtra("UserId", 0L) ?: 0L
        // With a missing or zero user id, no query runs. The title, background and colour stay as
        // the layout defines them, and the grid stays empty.
        if (userId == 0L)
            return
        if (medal) {
            tv_title.text = "勋章列表"
            iv_bg.loadImageLocal(R.mipmap.bg_act_medal)
            view_bottom_bg.backgroundColor = GlobalUtils.formatColor("#FF242034")
            viewModel.queryBadge(userId)
        } else {
            tv_title.text = "座驾列表"
            iv_bg.loadImageLocal(R.mipmap.bg_act_car)
            view_bottom_bg.backgroundColor = GlobalUtils.formatColor("#FF201F2C")
            viewModel.queryBCar(userId)
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        iv_back.onClickNew {
            finish()
        }
        iv_help.onClickNew {
            // Nothing opens if no data has loaded yet or the loaded bean has no rule URL.
            viewModel.dressBean.value?.ruleUrl?.let {
                WebActivity.startWeb(this, it)
            }
        }
    }

    private val mAdapter = OtherDressAdapter()

    private fun initRecyclerView() {
        recycler_view.layoutManager =
            GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(
            GridLayoutSpaceItemDecoration(
                dp2px(5f)
            )
        )

        recycler_view.adapter = mAdapter
        // Header items (type 1) span the whole row
        mAdapter.setGridSpanSizeLookup { _, viewType, _ ->
            if (viewType == 1) {
                3
            } else {
                1
            }
        }
    }

    private fun initViewModel() {
        viewModel.dressBean.observe(this, Observer {
            it?.let { bean ->
                showViewByData(bean)
            }
        })
    }

    /**
     * Builds one flat list: a type-1 header, then a type-2 entry for each owned item, then the
     * same for expired items. A section with an empty list gets no header. For example, 2 owned
     * and 1 expired items give header, 2 entries, header, 1 entry, so 5 rows.
     */
    private fun showViewByData(bean: OtherDressBean) {
        sdv_header.loadImage(bean.headPic, 80f, 80f)
        tv_nickname.text = bean.nickname
        tv_total_count.text = "累计获得 ${bean.count}"
        var list = mutableListOf<MultiBean>()
        if (bean.haveList.isNotEmpty()) {
            list.add(MultiBean(1, "当前拥有 ${bean.haveList.size}"))
            for (item in bean.haveList) {
                list.add(MultiBean(2, item))
            }
        }
        if (bean.expiredList.isNotEmpty()) {
            list.add(MultiBean(1, "已过期 ${bean.expiredList.size}"))
            for (item in bean.expiredList) {
                list.add(MultiBean(2, item))
            }
        }
        // Replaces the adapter's whole data set, so each new dressBean value redraws the grid from
        // scratch.
        mAdapter.setNewInstance(list)
    }


    companion object {
        const val Medal = "Medal"
        fun newInstance(act: Activity, userId: Long, medal: Boolean = false) {
            val intent = Intent(act, DressActivity::class.java)
            // The activity starts only when ForceUtils.activityMatch accepts the intent; otherwise
            // the call does nothing. With the default medal = false, it opens the vehicle list.
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra(Medal, medal)
                act.startActivity(intent)
            }
        }
    }


}
