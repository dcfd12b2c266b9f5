/*
 * Shows a family's home page and, for members, their own settings and the way to leave.
 * FamilyPagerViewModel loads the family info. When that info says the user has joined,
 * FamilySettingViewModel is queried. Its result fills the settings area and is kept in mSetting
 * for the mute switch and the leave or disband dialog. Join, mute, quit and disband each go
 * through a view-model call whose result is observed here. Quit and disband are also posted on
 * EventBus, and this page's own subscribers react to them by reloading or closing.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.beans.FamilySettingInfo
import com.veldalin.jiuliao.common.bean.events.DisbandFamilyEvent
import com.veldalin.jiuliao.common.bean.events.QuitFamilyEvent
import com.veldalin.jiuliao.common.constant.BusiConstant
import com.veldalin.jiuliao.common.constant.FamilyOperationAuth
import com.veldalin.jiuliao.common.constant.FamilySelectMode
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyPagerViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilySettingViewModel

import kotlinx.android.synthetic.main.activity_family_pager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族主页，路由 /message/activity/FamilyPagerActivity
 * 参数：IntentParamKey.ID 家族id
 */
class FamilyPagerActivity : BaseActivity() {

    private val mViewModel: FamilyPagerViewModel by viewModels()

    /** 成员的家族设置：全员禁言（族长）、我的家族昵称、退出或解散 */
    private val mSettingViewModel: FamilySettingViewModel by viewModels()

    /**
     * Read from the intent in initViews. It is 0 when the extra is missing and is passed as-is to
     * every query.
     */
    private var familyId = 0L

    /**
     * Copied from the latest family info so the quit confirmation can name the family.
     */
    private var familyName = ""

    /**
     * Null until the settings load succeeds. While it is null, confirmOutAction does nothing. The
     * mute handlers treat it as the last known state.
     */
    private var mSetting: FamilySettingInfo? = null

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
                // The join button is shown only to users who have not joined.
                if (info.hasJoin) tv_join.hide() else tv_join.show()
                familyName = info.familyName
                // 有成员管理权限的（族长、管理员）可进入成员管理
                val manage = info.manageAuthList.firstOrNull { auth -> auth.manageAuthType == FamilyOperationAuth.UserManager }
                tv_member_manage.text = manage?.manageAuthTypeText
                if (manage != null) tv_member_manage.show() else tv_member_manage.hide()
                // Settings are fetched only for members. For anyone else the settings area is
                // hidden, including after leaving and the info being reloaded.
                if (info.hasJoin) mSettingViewModel.queryData(familyId) else ll_family_setting.hide()
            }
        }
        mSettingViewModel.familySettingInfo.observe(this) {
            if (it.isSuccess()) {
                val setting = it.requireT()
                mSetting = setting
                ll_family_setting.show()
                tv_family_nickname.text = "我的家族昵称：${setting.nickname}"
                // An outActionType of "Disband" marks the owner. Only the owner sees the mute
                // switch, and the exit button becomes disband.
                val owner = setting.outActionType == "Disband"
                if (owner) sw_all_mute.show() else sw_all_mute.hide()
                // The switch is on only when allMuteStatus equals BusiConstant.True. Any other
                // value shows it off.
                sw_all_mute.isChecked = setting.allMuteStatus == BusiConstant.True
                tv_out_action.text = if (owner) "解散家族" else "退出家族"
            }
        }
        mSettingViewModel.familyUpdateResult.observe(this) {
            if (it.isSuccess()) {
                // The returned status is stored in mSetting, as an empty string when absent. The
                // toast is worded from that stored value.
                mSetting?.allMuteStatus = it.requireT().allMuteStatus ?: ""
                ToastUtils.show(if (mSetting?.allMuteStatus == BusiConstant.True) "已开启全员禁言" else "已关闭全员禁言")
            } else {
                // On failure the switch goes back to the last known status, undoing the user's
                // toggle.
                sw_all_mute.isChecked = mSetting?.allMuteStatus == BusiConstant.True
            }
        }
        mSettingViewModel.familyQuitResult.observe(this) {
            if (it.isSuccess()) {
                ToastUtils.show("退出家族成功")
                // This page also subscribes to QuitFamilyEvent, so posting it reloads the family
                // info here too.
                EventBus.getDefault().post(QuitFamilyEvent())
            }
        }
        mSettingViewModel.familyDisbandResult.observe(this) {
            if (it.isSuccess()) {
                ToastUtils.show("家族已解散")
                // The post reaches disbandFamily below, which closes this page.
                EventBus.getDefault().post(DisbandFamilyEvent(familyId))
            }
        }
        // 加入成功后重新查询家族信息
        mViewModel.familyApplyResult.observe(this) {
            // Only an immediate "Success" reloads the info. Any other joinStatus leaves the page
            // as it is.
            if (it.isSuccess() && it.requireT().joinStatus == "Success") {
                mViewModel.queryData(familyId)
            }
        }
        mViewModel.queryData(familyId)
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.onClickNew { finish() }
        tv_join.onClickNew { mViewModel.familyApply(familyId) }
        sw_all_mute.onClickNew {
            // A switch toggles itself before its click listener runs, so isChecked here is the new
            // state being requested.
            mSettingViewModel.familyUpdateSettings(familyId, if (sw_all_mute.isChecked) BusiConstant.True else BusiConstant.False)
        }
        tv_member_manage.onClickNew {
            // Opens the member list in manager mode, where tapping a member opens
            // FamilyManagerDialog.
            startActivity(Intent(this, FamilyMembersActivity::class.java).putExtra(IntentParamKey.ID.name, familyId)
                .putExtra(IntentParamKey.MODE.name, FamilySelectMode.MANAGER_MEMBER_MODE))
        }
        tv_out_action.onClickNew { confirmOutAction() }
    }

    /** 族长解散家族、成员退出家族，都先确认 */
    private fun confirmOutAction() {
        // Does nothing until the settings have loaded.
        val setting = mSetting ?: return
        if (setting.outActionType == "Disband") {
            // The disband warning text comes from the settings response. The quit warning is built
            // locally around familyName.
            MyAlertDialog(this).showAlertWithOKAndCancel(setting.disbandToast,
                MyAlertDialog.MyDialogCallback(onRight = { mSettingViewModel.familyDisband() }), "解散家族")
        } else {
            MyAlertDialog(this).showAlertWithOKAndCancel("确定退出【$familyName】吗？退出后将清除所有贡献值并且累计签到天数将清零",
                MyAlertDialog.MyDialogCallback(onRight = { mSettingViewModel.familyQuite() }), "退出家族提示")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        // Reloading re-reads hasJoin, so a user who has left sees the join button again and no
        // settings area.
        mViewModel.queryData(familyId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: DisbandFamilyEvent) {
        // Any DisbandFamilyEvent closes the page, whatever family id it carries.
        finish()
    }
}
