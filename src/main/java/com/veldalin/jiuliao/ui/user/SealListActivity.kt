/*
 * Shows a person's seals in a RecyclerView in one of two modes, chosen by the boolean
 * "EnableAction" intent extra. In action mode the list is fetched through MySealViewModel, and
 * tapping a seal opens a bottom dialog whose choice is sent back through updateShowType. Otherwise
 * the activity only displays the list held in the shared data view model and ignores taps.
 * initViews reads the mode flag before it registers the observers, because they consult that flag
 * when they receive data.
 */
package com.veldalin.jiuliao.ui.user

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.SingleSeal
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.core.adapter.MySealAdapter
import kotlinx.android.synthetic.main.act_my_seal.*
import org.jetbrains.anko.imageResource

/**
 * 我的盖章
 */
class SealListActivity : BaseActivity() {


    /**
     * Owns the list request, its load state, the action codes used by the dialog and the
     * updateShowType call.
     */
    private val mViewModel: MySealViewModel by viewModels()
    private val mAdapter = MySealAdapter()

    //是否可操作，true代表可操作，并且通过api获取盖章数据，false仅可展示
    private var enableAction = false

    override fun getLayoutId(): Int {
        return R.layout.act_my_seal
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.onClickNew {
            finish()
        }
        header_page.imageOperation.onClickNew {
            WebActivity.startWeb(this@SealListActivity, WebUrlConstant.SEAL_RULE)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setColor(this, GlobalUtils.formatColor("#F5F7F9"))
        // A missing intent or a missing extra both give false, so read-only display is the
        // default.
        this.enableAction = intent?.getBooleanExtra("EnableAction", false) ?: false
        initRecyclerView()
        // Runs after enableAction is set, so the shared list observer already knows the mode if
        // LiveData delivers a held value at once.
        initViewModel()
        if (enableAction) {
            header_page.textTitle.text = "我的盖章"
            mAdapter.act = true
            // The loading state stays until loadState reports a network error or success.
            state_pager_view.showLoading()
            mViewModel.querySealList()
            tv_mine_attention.show()
        } else {//共用ShareDataViewModel里面的数据
            // Hidden in read-only mode because no load state ever arrives to replace the loading
            // view.
            state_pager_view.hide()
            header_page.textTitle.text = "盖章"

        }
        header_page.imageOperation.show()
        header_page.imageOperation.imageResource = R.mipmap.icon_fate_help

    }

    private fun initRecyclerView() {

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // Shown whenever the adapter is given an empty list.
        mAdapter.setEmptyView(MixedHelper.getEmptyView(this, "还没有收到盖章"))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (enableAction.not())
                return@setOnItemClickListener
            // getItemOrNull skips positions that no longer hold an item.
            mAdapter.getItemOrNull(position)?.let { seal ->
                showAction(seal)
            }
        }

    }

    private fun initViewModel() {
        mViewModel.loadState.observe(this, Observer {
            // A null state or any other state leaves the pager view unchanged.
            when (it?.state) {
                NetStateType.NETWORK_ERROR -> {
                    state_pager_view.showError()
                }
                NetStateType.SUCCESS -> {
                    state_pager_view.showSuccess()
                }
                else -> {
                }
            }
        })

        mViewModel.selListBeanData.observe(this, Observer {
            // Null results are ignored; otherwise the fetched list replaces all adapter data.
            if (it != null) {
                mAdapter.setNewInstance(it.list)
            }
        })

        // Observed in both modes but applied only when read-only, so shared data never overwrites
        // a list fetched in action mode.
        HuanViewModelManager.shareDataViewModel.sealListData.observe(this, Observer { list ->
            if (list != null) {
                if (enableAction.not()) {
                    mAdapter.setNewInstance(list)
                }
            }
        })
    }

    /**
     * 弹出盖章的展示/隐藏操作
     */
    private fun showAction(seal: SingleSeal) {
        val items = mutableListOf<BottomAction>()
        // Only the exact string "True" takes this branch; any other value, null included, offers
        // only the show options. For example, show "True" with showType "Homepage" offers family
        // display and hiding, then cancel.
        if (seal.show == "True") {//所有操作
            if (seal.showType == "Family") {//已经是展示状态，那操作是隐藏
                items.add(BottomAction(mViewModel.familyHide, "隐藏家族展示", "隐藏后，家族将不显示此盖章"))
            } else {//展示
                items.add(BottomAction(mViewModel.familyShow, "家族展示", "家族只能展示一个盖章的关系"))
            }
            items.add(BottomAction(mViewModel.homePageHide, "隐藏盖章", "隐藏后，个人主页和家族将不展示此盖章"))
        } else {//只能往前改
            items.add(BottomAction(mViewModel.familyShow, "家族展示", "家族只能展示一个盖章的关系"))
            items.add(BottomAction(mViewModel.homePageShow, "主页展示", "主页可展示多个盖章的关系"))
        }
        // Cancel has the code "", which matches no branch in operate, so choosing it changes
        // nothing.
        items.add(BottomAction("", "取消"))
        // If newInstance returns null, no dialog is shown.
        BottomActionDialog.newInstance(items)?.also {
            it.setListener(object : BottomActionDialog.OnActionListener {
                override fun operate(action: BottomAction) {
                    // Each action code maps to one show/showType pair for this seal's sealId.
                    when (action.code) {
                        mViewModel.familyHide -> {
                            mViewModel.updateShowType(seal.sealId, show = "False", showType = "Family")
                        }
                        mViewModel.familyShow -> {
                            mViewModel.updateShowType(seal.sealId, show = "True", showType = "Family")
                        }
                        mViewModel.homePageShow -> {
                            mViewModel.updateShowType(seal.sealId, show = "True", showType = "Homepage")
                        }
                        mViewModel.homePageHide -> {
                            mViewModel.updateShowType(seal.sealId, show = "False", showType = "Homepage")
                        }
                    }
                }
            })
        }?.show(supportFragmentManager, "BottomActionDialog")

    }

}
