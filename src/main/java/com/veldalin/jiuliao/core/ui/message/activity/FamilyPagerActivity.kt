package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.events.DisbandFamilyEvent
import com.veldalin.jiuliao.common.bean.events.QuitFamilyEvent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyPagerViewModel

import kotlinx.android.synthetic.main.activity_family_pager.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族主页，路由 /message/activity/FamilyPagerActivity
 * 参数：IntentParamKey.ID 家族id
 */
class FamilyPagerActivity : BaseActivity() {

    private val mViewModel: FamilyPagerViewModel by viewModels()

    private var familyId = 0L

    override fun getLayoutId(): Int = R.layout.activity_family_pager

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0L)
        pagerHeader.textTitle.text = "家族主页"

        mViewModel.familyInfo.observe(this) {
            if (it.isSuccess()) {
                val info = it.requireT()
                sdv_cover_pic.loadImage(info.coverPic)
                tv_family_name.text = info.familyName
                tv_member_num.text = "成员：${info.memberNum}"
                tv_family_desc.text = info.familyDesc
                if (info.hasJoin) tv_join.hide() else tv_join.show()
            }
        }
        // 加入成功后重新查询家族信息
        mViewModel.familyApplyResult.observe(this) {
            if (it.isSuccess() && it.requireT().joinStatus == "Success") {
                mViewModel.queryData(familyId)
            }
        }
        mViewModel.queryData(familyId)
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.onClickNew { finish() }
        tv_join.onClickNew { mViewModel.familyApply(familyId) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        mViewModel.queryData(familyId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: DisbandFamilyEvent) {
        finish()
    }
}
