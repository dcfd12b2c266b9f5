/*
 * Lets the user edit their profile page: avatar, nickname, verification states, signature, voice
 * signature, eight photo slots, hometown, birthday, education, job, income, marriage, several
 * living-status fields and tags. initViews wires the views and fetches the profile, hometown and
 * profession data through three view models, and the basicInfo observer then redraws the whole
 * page from the fetched EditPagerInfo. Most edits go one of two ways: they open another screen and
 * set needFresh so onRestart reloads, or they open a lazily built picker that saves through a view
 * model and patches the cached basicInfo value in place so the label changes without a reload.
 * Photo changes run from checkPicPermissions through the gallery, onActivityResult and the OSS
 * upload, and the upload callback uses currentAction to decide between replacing the avatar,
 * adding a cover or replacing one. EventBus handlers patch the cache and labels when other screens
 * report changes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.interfaces.IPickerViewData
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.BasicStatusBean
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.EditCityBean
import com.veldalin.jiuliao.common.bean.beans.EditPagerInfo
import com.veldalin.jiuliao.common.bean.beans.EducationBean
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.bean.beans.MarriageStatus
import com.veldalin.jiuliao.common.bean.beans.ProfessionInfo
import com.veldalin.jiuliao.common.bean.beans.SchoolInfo
import com.veldalin.jiuliao.common.bean.beans.SingleBasicStatus
import com.veldalin.jiuliao.common.bean.beans.SingleIncome
import com.veldalin.jiuliao.common.bean.beans.SingleProfession
import com.veldalin.jiuliao.common.bean.beans.SingleProfessionConfig
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.beans.WxInfoBean
import com.veldalin.jiuliao.common.bean.forms.SaveProfessionForm
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.*
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.EditPicAdapter
import com.veldalin.jiuliao.core.adapter.TagAdapter
import com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity
import com.veldalin.jiuliao.core.viewmodel.EditInfoViewModel
import com.veldalin.jiuliao.core.viewmodel.HomeTownEditViewModel
import com.veldalin.jiuliao.core.viewmodel.ProfessionViewModel
import com.veldalin.jiuliao.core.viewmodel.UpdateBirthdayViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.rxjava3.disposables.Disposable

import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlinx.android.synthetic.main.act_edit_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds shared mutable state for the photo flow (currentAction, currentPicBean) and one nullable
 * field per picker; each picker stays null until its row is first tapped, except basicOptions,
 * which is rebuilt on every tap.
 */
class EditInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_edit_info
    }

    private var mHideDisposable: Disposable? = null

    private var mBarHeight: Int = 0
    /**
     * Observers are attached in initViewModel before the three fetches below, so the fetched
     * profile, hometown and profession data reach the page through them; the city, job and income
     * pickers read those values later and build nothing while they are still null.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The flag defaults to true when absent, so the first opening of this page stores false
        // and later openings leave it unchanged.
        if (SPUtils.getBoolean("First_Edit", true)) {
            SPUtils.commitBoolean("First_Edit", false)
        }
        // The status bar and the header share the same #F7F7F7 background so the top of the page
        // reads as one band.
        StatusBarUtil.setColor(this, GlobalUtils.formatColor("#F7F7F7"))
        tv_basic_information.setBoldPercent()
        mBarHeight = StatusBarUtil.getStatusBarHeight(this)
        header_page.textTitle.text = "编辑资料"
        header_page.setBackgroundColor(Color.parseColor("#F7F7F7"))
        initRecyclerView()
        initViewModel()

        // These three requests fill basicInfo, homeTownData and professionData; every row label
        // and every picker depends on one of them.
        mEditInfoViewModel.getBasicInfo()
        mHomeTownEditViewModel.queryHomeTownInfo()
        mProfessionViewModel.initProfession()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // When an award is granted the whole profile is fetched again, because the award rows,
        // progress and guide text all come from the EditPagerInfo response.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.CommonAwardProcessor {
            override fun process(data: AwardDetail) {
                mEditInfoViewModel.getBasicInfo()
            }

        })

        //基础：头像、昵称、真人头像、实名认证、签名、语音签名
        header_page.imageViewBack.onClickNew {
            onBackPressed()
        }
        // currentAction must be set before the permission request, because the upload callback
        // reads it only after the gallery result returns.
        con_header.onClickNew {
            currentAction = "Replace_head"
            checkPicPermissions()
        }
        // Passes the current nickname, or an empty string if the profile has not loaded; a changed
        // value comes back through userInfoUpdate rather than a reload.
        tv_nickname_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            val nickname = data?.nickname ?: ""
            UpdateNicknameActivity.newInstance(this, nickname)
        }
        tv_real_people.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            // The server sends verification flags as the text "True"; a null profile or any other
            // value counts as not verified and starts the real-head check.
            val four = data?.headRealPeople == "True"
            if (four) {
                return@onClickNew
            } else {
                realHeader()
            }
        }
        tv_real_name.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            val four = data?.realName == "True"
            if (four) {
                return@onClickNew
            } else {
                // needFresh makes onRestart fetch the profile again after the routed real-name
                // screen returns, so the new verification state is shown.
                mEditInfoViewModel.needFresh = true
                ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
            }
        }
        tv_sign_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            val sign = data?.mySign ?: ""
            UpdateSignActivity.newInstance(this, sign)
        }
        tv_voice_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            // Nothing happens while the profile or its voice is null. An empty status and an empty
            // URL mean no voice has been recorded, so the recorder opens; "Wait" only shows a
            // toast; any other status opens the status fragment.
            data?.voice?.apply {
                if (this.voiceStatus.isEmpty() && this.voiceUrl.isEmpty()) {
                    val signIntent = Intent(this@EditInfoActivity, VoiceSignActivity::class.java)
                    // needFresh is set only when the launch goes ahead, so a skipped launch does
                    // not cause a reload.
                    if (ForceUtils.activityMatch(signIntent)) {
                        mEditInfoViewModel.needFresh = true
                        startActivity(signIntent)
                    }
                    return@onClickNew
                }
                if (voiceStatus == "Wait") {
                    ToastUtils.show("语音签名正在审核中")
                } else {
                    mVoiceStatusFragment.show(supportFragmentManager, "VoiceStatusFragment")
                }
            }
        }
        iv_close_progress.onClickNew {
            con_progress.hide()
        }
        tv_home_town_title.onClickNew {
            // The picker is built on the first tap and reused afterwards. If hometown data has not
            // arrived yet, init leaves cityOptions null and the tap does nothing.
            if (cityOptions == null) {
                initCityOptionPicker()
            }
            cityOptions?.show()
        }
        tv_birthday_title.onClickNew {
            if (birthdayPicker == null) {
                initBirthdayPicker()
            }
            birthdayPicker?.show()
        }
        tv_school_title.onClickNew {
            if (educationOptions == null) {
                initEducationOption()
            }
            educationOptions?.show()
        }
        tv_job_title.onClickNew {
            if (profressionOptions == null) {
                initProfressionPicker()
            }
            profressionOptions?.show()
        }
        // An empty coverPic marks a placeholder slot added by showViewByData, so tapping it starts
        // an Add upload. A filled slot opens the action sheet, and the header picture offers only
        // the avatar replacement.
        mEditPicAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mEditPicAdapter.getItemOrNull(position)
            if (item != null) {
                // currentPicBean is kept so a later "Replace" upload can send this slot's logId.
                currentPicBean = item
                if (item.coverPic.isEmpty()) {
                    currentAction = "Add"
                    checkPicPermissions()
                } else {
                    showBottomDialog(item.headerPic == "True")
                }
            }
        }
        tv_wx_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            // The mobile number is passed as the fourth argument alongside the WeChat id and its
            // point text.
            val four = data?.mobile ?: ""
            val wechat = data?.wechat ?: ""
            val point = data?.weChatPoint ?: ""
            UpdateWeChatActivity.newInstance(this, wechat, point, four)
        }
        tv_marriage_title.onClickNew {
            if (marriageOptions == null) {
                initMarrigeOptions()
            }
            marriageOptions?.show()
        }
        tv_income_title.onClickNew {
            if (incomeOptions == null) {
                initIncomeOptions()
            }
            incomeOptions?.show()
        }
        tv_live_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            data?.apply {
                // Unlike the other pickers this one is rebuilt on each tap from the current
                // SingleBasicStatus, so the option list and the same-value check always use the
                // latest cached values; the last argument picks which form field is written.
                this@EditInfoActivity.initBasicOptions(tv_live_title, tv_live, liveInfo, live)
            }
        }
        tv_house_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            data?.apply {
                this@EditInfoActivity.initBasicOptions(tv_house_title, tv_house, houseInfo, house)
            }
        }
        tv_car_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            data?.apply {
                this@EditInfoActivity.initBasicOptions(tv_car_title, tv_car, carInfo, car)
            }
        }
        tv_together_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            data?.apply {
                this@EditInfoActivity.initBasicOptions(tv_together_title, tv_together, liveTogetherInfo, together)
            }
        }
        tv_appointment_title.onClickNew {
            val data = mEditInfoViewModel.basicInfo.value
            data?.apply {
                this@EditInfoActivity.initBasicOptions(tv_appointment_title, tv_appointment, appointmentInfo, appointment)
            }
        }
        tv_tag_title.onClickNew {
            // needFresh is set before the match check, so the profile is fetched again on return
            // even though tags come back through no event here.
            mEditInfoViewModel.needFresh = true
            val signIntent = Intent(this, UpdateTagActivity::class.java)
            if (ForceUtils.activityMatch(signIntent))
                startActivity(signIntent)
        }
    }


    /**
     * Screen width less 155dp is the track length that updateProgress scales; for example, a
     * 1080px screen at density 3 gives 1080 - 465 = 615px.
     */
    private val TOTAL_PROGRESS_WIDTH = ScreenUtils.getScreenWidth() - dp2px(155f)

    private fun initViewModel() {
        // Each emission redraws every row from scratch, which replaces any in-place patches made
        // since the last fetch.
        mEditInfoViewModel.basicInfo.observe(this, Observer {
            if (it != null)
                showViewByData(it)
        })
        mEditInfoViewModel.wishData.observe(this, SocialWishObserver)
        mEditInfoViewModel.updateHeadResult.observe(this, UserHeadChangeObserver(this))
        // Cover results are merged into the existing grid instead of reloading the whole profile.
        mEditInfoViewModel.homePagePicChangeBean.observe(this, Observer {
            if (it != null) {
                doWithConverPic(it)
            }
        })
        // The loading dialog is dismissed on every emission, whether or not the progress request
        // succeeded.
        mEditInfoViewModel.processData.observe(this, Observer {
            if (it != null && it.isSuccess()) {
                updateProgress(it.requireT().perfection)
            }
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        })
        // Only a true value closes the page; false or null is ignored.
        mEditInfoViewModel.coverOrderSaveFlag.observe(this, Observer {
            if (it == true) {
                finish()//排序完结
            }
        })
    }

    /**
     * Merges one changed cover into the grid. The target is the first slot that is not the header
     * picture and whose logId equals the result's or is 0 (an empty placeholder). A filled
     * coverPic updates that slot in place; an empty one removes the slot. For example, adding a
     * picture with logId 42 to a grid of three covers plus five placeholders fills the first
     * placeholder.
     */
    private fun doWithConverPic(info: HomePagePicBean) {
        val findResult = info.logId
        // A logId of 0 identifies no picture, so the result is ignored.
        if (findResult == 0L) return
        var findIndex = -1
        var findItem: HomePagePicBean? = null
        mEditPicAdapter.data.forEachIndexed { index, homePagePicBean ->
            if ((homePagePicBean.headerPic != "True") && (homePagePicBean.logId == findResult || homePagePicBean.logId == 0L) && findItem == null) {
                findIndex = index
                findItem = homePagePicBean
            }
        }
        if (findIndex >= 0) {
            findItem?.apply {
                if (info.coverPic.isNotEmpty()) {
                    logId = info.logId
                    coverPic = info.coverPic
                    mEditPicAdapter.notifyDataSetChanged()
                } else {
                    mEditPicAdapter.removeAt(findIndex)
                    // Removal leaves seven items, so one placeholder is appended to bring the grid
                    // back to eight; with eight or more items left, repeat runs zero times.
                    repeat(8 - mEditPicAdapter.data.size) {
                        mEditPicAdapter.addData(HomePagePicBean())
                    }
                }
            }
        }
    }

    private var bottomDialog: BottomActionDialog? = null

    /**
     * if头像单独处理
     */
    private fun showBottomDialog(headerPic: Boolean) {
        // The action keys "Replace_head", "Replace", "delete" and "cancel" are handled by
        // bottomDialogListener; the header picture gets no delete option.
        val list = arrayListOf<BottomAction>()

        if (headerPic) {
            list.add(BottomAction("Replace_head", "更换头像"))
        } else {
            list.add(BottomAction("Replace", "更换"))
            list.add(BottomAction("delete", "删除"))
        }
        list.add(BottomAction("cancel", "取消"))
        BottomActionDialog.create(bottomDialog, list, bottomDialogListener)
                .show(this, "BottomActionDialog")
    }

    private fun showViewByData(data: EditPagerInfo) {
        val blodColor = GlobalUtils.getColor(R.color.app_main)
        val blackColor = GlobalUtils.getColor(R.color.black_999)
        // The same local is reused for the real-head flag and then the real-name flag. A verified
        // state shows in grey, an unverified one in the app colour to draw attention.
        var four = data.headRealPeople == "True"
        if (four) {
            iv_real_people_status.isSelected = true
            tv_real_people_status.text = "已认证"
            tv_real_people_status.setTextColor(blackColor)
        } else {
            iv_real_people_status.isSelected = false
            tv_real_people_status.text = "未认证"
            tv_real_people_status.setTextColor(blodColor)
        }
        sdv_header.loadImage(data.headPic, 38f, 38f)
        four = data.realName == "True"
        if (four) {
            tv_real_name_status.text = "已认证"
            iv_real_name_status.isSelected = true
            tv_real_name_status.setTextColor(blackColor)
        } else {
            iv_real_name_status.isSelected = false
            tv_real_name_status.text = "未认证"
            tv_real_name_status.setTextColor(blodColor)
        }

        showWxInfo(tv_wx_title_status, data.wechat)

        // The raw real-head flag is saved to preferences under "RealPeople" on every redraw.
        SPUtils.commitString("RealPeople", data.headRealPeople)
        // The grid always shows at least eight slots: three server pictures become three pictures
        // plus five empty HomePagePicBean placeholders, and lists of eight or more are shown
        // unchanged.
        val realPics = data.picList.toMutableList()
        if (realPics.size < 8) {
            for (i in 0 until (8 - realPics.size)) {
                realPics.add(HomePagePicBean())
            }
        }
        mEditPicAdapter.setList(realPics)
        // A missing perfectGuide leaves the guide text empty.
        tv_progress_bottom.text = data.perfectGuide?.guideText ?: ""
        showSign(data.mySign, data.defaultSign)
        tv_nickname.text = data.nickname
        val voice = data.voice
        // No URL and no status means nothing was recorded. "Pass" shows the length in seconds, for
        // example "12秒录音", "Wait" shows under review, and "Reject" shows red text; any other
        // status keeps the previous text and only resets the colour.
        if (voice.voiceUrl.isEmpty() && voice.voiceStatus.isEmpty()) {
            tv_voice.text = "把你唱给Ta听"
            tv_voice.setTextColor(GlobalUtils.getColor(R.color.black_999))
        } else {
            tv_voice.setTextColor(GlobalUtils.getColor(R.color.black_999))
            when (voice.voiceStatus) {
                "Pass" -> {
                    tv_voice.text = "${data.voice.length}秒录音"
                }
                "Wait" -> {
                    tv_voice.text = "审核中"
                }
                "Reject" -> {
                    tv_voice.text = "审核不通过"
                    tv_voice.setTextColor(GlobalUtils.formatColor("#FF3B30"))
                }
            }
        }

        showCityName(data.homeTown.homeTownProvince, data.homeTown.homeTownCity)
        // A null birthday becomes an empty string, which showBasicInfo shows as the unfinished
        // placeholder.
        showBasicInfo(tv_birthday, data.birthday ?: "")
        showBasicInfo(tv_marriage, GlobalUtils.getMarriageContent(data.marriageStatus))
        showBasicInfo(tv_school, data.schoolInfo.education)
        showBasicInfo(tv_job, data.profession.professionName)
        showBasicInfo(tv_income, data.profession.incomeText)

        showBasicInfo(tv_live, data.liveInfo.statusDesc)
        showBasicInfo(tv_house, data.houseInfo.statusDesc)
        showBasicInfo(tv_car, data.carInfo.statusDesc)
        showBasicInfo(tv_together, data.liveTogetherInfo.statusDesc)
        showBasicInfo(tv_appointment, data.appointmentInfo.statusDesc)

        // Each of the four award rows is shown with its name and icon when that award exists and
        // hidden when it is null, so the rows follow the latest profile.
        data.awardInfo?.headAward?.let {
            ll_head_award.show()
            ll_head_award.findViewById<TextView>(R.id.tv_award_to_get).text = it.awardName
            ll_head_award.findViewById<SimpleDraweeView>(R.id.sdv_award_end).loadImage(it.awardPic, 18f, 18f)
        } ?: ll_head_award.hide()

        data.awardInfo?.coverAward?.let {
            ll_upload_pic_award.show()
            ll_upload_pic_award.findViewById<TextView>(R.id.tv_award_to_get).text = it.awardName
            ll_upload_pic_award.findViewById<SimpleDraweeView>(R.id.sdv_award_end).loadImage(it.awardPic, 18f, 18f)
        } ?: ll_upload_pic_award.hide()

        data.awardInfo?.voiceSignAward?.let {
            ll_voice_award.show()
            ll_voice_award.findViewById<TextView>(R.id.tv_award_to_get).text = it.awardName
            ll_voice_award.findViewById<SimpleDraweeView>(R.id.sdv_award_end).loadImage(it.awardPic, 18f, 18f)
        } ?: ll_voice_award.hide()

        data.awardInfo?.basicAward?.let {
            ll_edit_info_award.show()
            ll_edit_info_award.findViewById<TextView>(R.id.tv_award_to_get).text = it.awardName
            ll_edit_info_award.findViewById<SimpleDraweeView>(R.id.sdv_award_end).loadImage(it.awardPic, 18f, 18f)
        } ?: ll_edit_info_award.hide()

        val tag = data.tagInfo
        // For example, 3 chosen out of 10 shows "已选 3/10".
        tv_tag.text = "已选 ${tag.chooseCount}/${tag.totalCount}"
        val list = tag.tagList
        // The title row's background changes with the tag list, presumably so its corners match
        // whether or not the tag list shows below it.
        if (list.isNotEmpty()) {
            recycler_view_tag.show()
            // The cast passes the list to the adapter without copying it.
            mTagAdapter.setNewInstance(list as MutableList<String>)
            tv_tag_title.setBackgroundResource(R.drawable.bg_normal_pressed)
        } else {
            recycler_view_tag.hide()
            tv_tag_title.setBackgroundResource(R.drawable.bg_normal_pressed_edit_bottom)
        }
    }

    /**
     * Builds "province/city": "广东" and "深圳" give "广东/深圳", an empty province gives just the city,
     * and both empty give "", which shows as the unfinished placeholder.
     */
    private fun showCityName(provinceName: String, homeTownCity: String = "") {
        val stringBuilder = StringBuilder()
        if (provinceName.isNotEmpty()) {
            stringBuilder.append(provinceName)
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.append("/")
        }
        stringBuilder.append(homeTownCity)
        showBasicInfo(tv_home_town, stringBuilder.toString())
    }

    /**
     * An empty value shows "未完成" in the app colour; any other value shows as is in black_333.
     */
    private fun showBasicInfo(tv: TextView, content: String) {
        if (content.isEmpty()) {
            tv.text = "未完成"
            tv.setTextColor(GlobalUtils.getColor(R.color.app_main))
        } else {
            tv.text = content
            tv.setTextColor(GlobalUtils.getColor(R.color.black_333))
        }
    }

    /**
     * Same as showBasicInfo, except that an empty WeChat id uses the grey colour instead of the
     * app colour.
     */
    private fun showWxInfo(tv: TextView, content: String) {
        if (content.isEmpty()) {
            tv.text = "未完成"
            tv.setTextColor(GlobalUtils.getColor(R.color.black_999))
        } else {
            tv.text = content
            tv.setTextColor(GlobalUtils.getColor(R.color.black_333))
        }
    }

    /**
     * An empty signature shows the server's defaultSign in grey. Signatures of up to 15 characters
     * show whole; longer ones keep the first 15 characters and gain "...", so a 20-character
     * signature shows as 15 characters plus "...".
     */
    private fun showSign(sign: String, defaultSign: String) {
        val titleColor = GlobalUtils.getColor(R.color.black_333)
        val blackColor = GlobalUtils.getColor(R.color.black_999)
        if (sign.isEmpty()) {
            tv_sign.text = defaultSign
            tv_sign.setTextColor(blackColor)
        } else {
            tv_sign.setTextColor(titleColor)
            if (sign.length <= 15) {
                tv_sign.text = sign
            } else {
                tv_sign.text = "${sign.substring(0, 15)}..."
            }
        }
    }

    /**
     * Multiplies before dividing so integer maths keeps precision: with a 615px track and 60%, 615
     * * 60 / 100 = 369px.
     */
    private fun updateProgress(progress: Int) {
        progressBar.progress = progress
        val progressPosition = TOTAL_PROGRESS_WIDTH * progress / 100
        val params = view_progress_placeholder.layoutParams
        // At 0% the width would be 0, so it is clamped to 1px.
        params.width = Math.max(progressPosition, 1)
        view_progress_placeholder.layoutParams = params
        tv_progress.text = "${progress}%"
        tv_progress.postInvalidate()
    }

    /**
     * Four columns give two rows for the eight slots, with 15dp gaps between items.
     */
    private fun initRecyclerView() {
        recycler_view_pic.layoutManager = GridLayoutManager(this, 4)
        recycler_view_pic.adapter = mEditPicAdapter
        recycler_view_pic.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(15)))
        // A long press on a filled, non-header picture plays a bounce; the listener returns true
        // for every item, so the long press is always consumed.
        mEditPicAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position)
            if (item is HomePagePicBean) {
                if (item.headerPic != "True") {
                    if (!item.coverPic.isEmpty()) {
                        playItemAni(view)
                    }
                }
            }
            true
        }
        // Flexbox wraps the tag chips into left-aligned lines instead of a fixed grid.
        recycler_view_tag.layoutManager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        recycler_view_tag.adapter = mTagAdapter
    }

    private val mVoiceStatusFragment by lazy(VoiceStatusFragmentFactory)
    private val mEditSocialWishFragment by lazy(EditSocialWishFragmentFactory)


    /**
     * X and Y scale together 1 → 1.1 → 1 over 300ms, and the overshoot interpolator lets each step
     * go a little past its target.
     */
    private fun playItemAni(view: View) {
        val animatorX =
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f)
        val animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.duration = 300
        animatorSet.start()
    }

    /**
     * Both adapters are created when the activity is constructed, so initRecyclerView and
     * initEvents can attach to them.
     */
    private val mEditPicAdapter = EditPicAdapter()
    private val mTagAdapter = TagAdapter()
    /**
     * Fetches the profile again only when a launched screen has set needFresh, and clears the flag
     * so a plain return from the background does not refetch.
     */
    override fun onRestart() {
        super.onRestart()
        if (mEditInfoViewModel.needFresh) {
            mEditInfoViewModel.getBasicInfo()
            mEditInfoViewModel.needFresh = false
        }
    }

    /**
     * Holds "Replace_head", "Add" or "Replace", set by the avatar tap, the empty-slot tap or the
     * bottom dialog listener, and read in the upload callback.
     */
    var currentAction: String = ""
    /**
     * Holds the grid slot last tapped; its logId identifies the cover to replace.
     */
    var currentPicBean: HomePagePicBean? = null

    fun checkPicPermissions() {
        // Only WRITE_EXTERNAL_STORAGE is requested. A grant opens the gallery, a plain denial
        // shows a toast and can be asked again, and a permanent denial asks the user to enable the
        // permission in settings.
        PermissionUtils.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                goToPictureSelectPager()

            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
                // 用户拒绝了该权限，并且选中『不再询问』
            }
        }
    }

    private fun goToPictureSelectPager() {
        // Both branches open the same single-image gallery with camera, fixed 3:3 crop and
        // compression; currentAction matters only later, in the upload callback.
        when (currentAction) {
            "Replace_head" -> {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_me_style_single)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .imageFormat(".JPEG")
                        .enableCrop(true)
                        .withAspectRatio(3, 3)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(false)
                        .isDragFrame(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(120, 120)
                        .isGif(false)
                        .previewEggs(true)
                        .minimumCompressSize(100)//小于100kb的图片不压缩
                        .isDragFrame(false)//是否可拖动裁剪框(固定)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            else ->
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_me_style_single)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .imageFormat(".JPEG")
                        .enableCrop(true)
                        .withAspectRatio(3, 3)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(false)
                        .isDragFrame(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(120, 120)
                        .isGif(false)
                        .previewEggs(true)
                        .minimumCompressSize(100)//小于100kb的图片不压缩
                        .isDragFrame(false)//是否可拖动裁剪框(固定)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    //裁剪回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only CHOOSE_REQUEST is handled. The selected items are logged by path and passed on, and
        // an empty selection makes startUploadImages do nothing.
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                selectList.forEach {
                    Log.i("图片-----》", it.path)
                }
                startUploadImages(selectList)
            }
        }
    }

    /**
     * Chooses one local path per item: GIFs and uncompressed images use path, compressed ones use
     * compressPath. The paths are uploaded to the "user/cover" folder with the loading dialog
     * shown, and exceptions are printed and logged instead of being thrown.
     */
    private fun startUploadImages(selectList: List<LocalMedia>) {
        try {
            if (selectList.isNotEmpty()) {
                val images = mutableListOf<String>()
                selectList.forEach {
                    if (PictureMimeType.isGif(it.mimeType)) {
                        images.add(it.path)
                    } else {
                        if (it.isCompressed) {
                            images.add(it.compressPath)
                        } else {
                            images.add(it.path)
                        }
                    }
                }
                // showDialog is skipped when the dialog is already up, so repeated uploads do not
                // stack dialogs.
                mLoadingDialog.apply {
                    if (!isShowing) {
                        showDialog()
                    }
                }
                OssUpLoadManager.uploadFiles(images, "user/cover") { status, netImgs ->
                    if (status == 1) {
                        logger("上传oss成功结果的：$netImgs")
                        // Only the first uploaded URL is used, since the gallery allows a single
                        // image.
                        netImgs?.firstOrNull()?.apply {
                            // currentAction is read when the upload finishes, so it routes the URL
                            // to the avatar update, a new cover (null logId) or the replacement of
                            // currentPicBean's cover.
                            when (currentAction) {
                                "Replace_head" -> {
                                    mEditInfoViewModel.updateHeadPic(this, "True")
                                }
                                "Add" -> {
                                    mEditInfoViewModel.updateCover(null, this)
                                }
                                "Replace" -> {
                                    if (currentPicBean != null) {
                                        mEditInfoViewModel.updateCover(currentPicBean!!.logId, this)
                                    }
                                }
                                else -> {
                                    // An unknown action makes no request, so the dialog is
                                    // dismissed here.
                                    if (mLoadingDialog.isShowing) {
                                        mLoadingDialog.dismiss()
                                    }
                                }
                            }
                        }
                    } else {
                        // Any status other than 1 counts as failure: a retry toast is shown and
                        // the dialog is dismissed.
                        ToastUtils.show("上传失败，请稍后重试")
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logger("图片返回出错了")
        }
    }

    /**
     * Runs on the main thread for each posted UpdateUserInfoForm. Null or empty fields are
     * skipped, and the rest patch the label and the cached basicInfo; changing a field on
     * LiveData's value does not emit, so the page is not redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoUpdate(info: UpdateUserInfoForm) {
        if (info.nickname.isNullOrEmpty().not()) {
            info.nickname!!.apply {
                tv_nickname.text = this
                mEditInfoViewModel.basicInfo.value?.nickname = this
            }
        }
        // The signature is redrawn through showSign so the 15-character cut and the default
        // fallback still apply.
        if (info.mySign.isNullOrEmpty().not()) {
            val defaultSign = mEditInfoViewModel.basicInfo.value?.defaultSign ?: ""
            val sign = info.mySign!!
            showSign(sign, defaultSign)
            mEditInfoViewModel.basicInfo.value?.mySign = sign
        }
    }

    /**
     * Stores the new perfection on the cached profile, if loaded, and redraws the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userProcessChange(bean: UserProcessBean) {
        mEditInfoViewModel.basicInfo.value?.apply {
            this@apply.perfection = bean.perfection
        }
        updateProgress(bean.perfection)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun schoolChange(bean: SchoolInfo) {
        // An empty education in the event keeps the cached label, or the unfinished placeholder if
        // none is cached.
        showBasicInfo(tv_school, if (bean.education.isNotEmpty()) bean.education else mEditInfoViewModel.basicInfo.value?.schoolInfo?.education ?: "")
        mEditInfoViewModel.basicInfo.value?.apply {
            schoolInfo?.apply {
                // startYear, educationCode and education are copied only when non-empty, but
                // school is always overwritten, even with an empty value.
                if (bean.startYear.isNotEmpty()) {
                    startYear = bean.startYear
                }
                if (bean.educationCode.isNotEmpty()) {
                    educationCode = bean.educationCode
                }
                if (bean.education.isNotEmpty()) {
                    education = bean.education
                }
                school = bean.school
            }
        }
    }

    /**
     * Updates the cached job and label only when the id differs from the cached one; income is
     * left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun professChange(info: ProfessionInfo) {
        mEditInfoViewModel.basicInfo.value?.apply {
            profession?.apply {
                if (info.professionId != this@apply.professionId) {
                    professionId = info.professionId
                    professionTypeText = info.professionTypeText
                    professionName = info.professionName
                    tv_job.text = professionName
                    tv_job.setTextColor(GlobalUtils.getColor(R.color.black_333))
                }
            }
        }
    }

    /**
     * Writes the new WeChat id to the cache and redraws the status text with the grey-when-empty
     * rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWxSuccess(bean: WxInfoBean) {
        mEditInfoViewModel.basicInfo.value?.wechat = bean.wxNum
        showWxInfo(tv_wx_title_status, bean.wxNum)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * The city picker is built once; provinceItems and cityItems are parallel lists, with province
     * i's cities at cityItems[i].
     */
    internal var cityOptions: OptionsPickerView<EditCityBean>? = null
    private val provinceItems = mutableListOf<EditCityBean>()
    private val cityItems = mutableListOf<MutableList<EditCityBean>>()
    /**
     * Does nothing while homeTownData or its cityConfigList is null, which leaves cityOptions
     * null.
     */
    private fun initCityOptionPicker() {
        mHomeTownEditViewModel.homeTownData.value?.cityConfigList?.apply {
            // Sorting first puts each province's cities next to each other; the grouping below
            // only starts a new group when an unseen province appears.
            Collections.sort(this, EditInfoActivityCityComparator())
            val provinceCodes = mutableListOf<String>()
            var chilren = mutableListOf<EditCityBean>()
            // For example, the sorted list [(A,a1),(A,a2),(B,b1)] gives provinceItems [A, B] and
            // cityItems [[a1, a2], [b1]].
            forEach {
                val province = it.province
                if (provinceCodes.contains(province).not()) {
                    if (chilren.isNotEmpty()) {
                        cityItems.add(chilren)
                    }
                    chilren = mutableListOf<EditCityBean>()
                    provinceCodes.add(province)
                    // The first-level entry is a blank EditCityBean with its city field set to the
                    // province name.
                    provinceItems.add(EditCityBean().apply { this.city = province })
                }
                chilren.add(it)
            }
            // The last province's group is still open when the loop ends, so it is added here.
            if (chilren.isNotEmpty()) {
                cityItems.add(chilren)
            }
            cityOptions = OptionsPickerBuilder(this@EditInfoActivity, OnOptionsSelectListener { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                cityItems.getOrNull(options1)?.getOrNull(options2)?.apply {
                    val cityBean = this
                    // Choosing the city already saved, compared by cityId with 0 when none is
                    // cached, does nothing.
                    if (this.cityId == (mEditInfoViewModel.basicInfo.value?.homeTown?.homeTownId ?: 0)) {
                        return@OnOptionsSelectListener
                    }
                    //保存城市选中
                    mEditInfoViewModel.basicInfo.value?.homeTown?.apply {
                        // The cached hometown is patched before saving so the label and later
                        // comparisons use the new city without a reload.
                        homeTownId = cityBean.cityId
                        homeTownProvince = cityBean.province
                        homeTownCity = cityBean.city
                    }
                    showCityName(this.province, this.city)
                    // The second argument is sent as an empty string.
                    mHomeTownEditViewModel.saveHomeTown(this.cityId, "")
                }
            })
                    .setContentTextSize(20)
                    .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                    .setSelectOptions(0, 1)
                    .setBgColor(Color.WHITE)
                    .isDialog(true)
                    .setTitleBgColor(Color.DKGRAY)
                    .setTitleColor(Color.LTGRAY)
                    .setCancelColor(Color.YELLOW)
                    .setSubmitColor(Color.YELLOW)
                    .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                    .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                    .setLayoutRes(R.layout.dialog_edit_city, EditInfoActivityCityOptionLayout(this@EditInfoActivity))
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x33000000)
                    .build<EditCityBean>()
            // setPicker must run before the dialog is laid out so the wheels have data. The dialog
            // is then fixed to full screen width, 320dp high, at the bottom, with a slide
            // animation and a 0.3 dim.
            cityOptions?.apply {
                setPicker(provinceItems, cityItems)
                this.dialog?.apply {
                    val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                    params.leftMargin = 0
                    params.rightMargin = 0
                    cityOptions?.dialogContainerLayout?.layoutParams = params
                    this.window?.apply {
                        setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                        setGravity(Gravity.BOTTOM)
                        setDimAmount(0.3f)
                    }
                }
            }

        }
    }

    //生日
    internal var birthdayPicker: TimePickerView? = null
    private fun initBirthdayPicker() {
        // For today's date Y/M/D the allowed range runs from Y-80/M/D to Y-18/M/D, so only ages 18
        // to 80 can be picked.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val startDate = Calendar.getInstance()
        startDate.set(year - 80, month, day)

        val endDate = Calendar.getInstance()
        endDate.set(year - 18, month, day)

        val selectedDate = Calendar.getInstance()

        // A stored birthday in yyyy-MM-dd preselects that date. Without one, the wheel starts on 1
        // January of Y-25 when the session sex is "Male" and of Y-22 otherwise (Calendar month 0
        // is January).
        val birthdayStr = mEditInfoViewModel.basicInfo.value?.birthday ?: ""
        var birthdaySelectedData: Date? = null
        if (birthdayStr.isNotEmpty()) {
            birthdaySelectedData = TimeUtils.string2Date("yyyy-MM-dd", birthdayStr)
        }
        if (birthdaySelectedData != null) {
            selectedDate.time = birthdaySelectedData
        } else {
            if (SessionUtils.getSex() == "Male") {
                selectedDate.set(year - 25, 0, 1)
            } else {
                selectedDate.set(year - 22, 0, 1)
            }
        }


        // cityCode holds the chosen date formatted with TIME_FORMAT_YEAR_2. Nothing is sent when
        // it equals the cached string; otherwise the birthday view model saves it and the cache
        // and label update at once.
        birthdayPicker = TimePickerBuilder(this, OnTimeSelectListener { date, v ->

            val birthdayOld = mEditInfoViewModel.basicInfo.value?.birthday ?: ""
            val cityCode = TimeUtils.formatTime(date.time, TimeUtils.TIME_FORMAT_YEAR_2) //选中的生日
            if (birthdayOld != cityCode) {
                mBirthdayViewModel.updateBirthday(cityCode)
                mEditInfoViewModel.basicInfo.value?.birthday = cityCode
                showBasicInfo(tv_birthday, cityCode)
            }
        }).setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
                .setCancelColor(GlobalUtils.getColor(R.color.black_333))
                .setLayoutRes(R.layout.view_timer_update, EditInfoActivityBirthdayLayout(this))
                .setDecorView(frame)
                .setTitleColor(GlobalUtils.getColor(R.color.black_333))
                .setTimeSelectChangeListener(EditInfoActivityBirthdayTimeListener)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(false)
                .addOnCancelClickListener(EditInfoActivityBirthdayCancelListener)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(4.0f)
                .isAlphaGradient(true)
                .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                .setOutSideColor(0x33000000)
                .build()
        // The back key does not dismiss this picker.
        birthdayPicker?.apply {
            setKeyBackCancelable(false)
        }
        // This picker is embedded in the frame view instead of a dialog, so its container is set
        // to full width and 350dp, anchored to the bottom and lifted by the navigation bar height
        // to stay above it.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(350), Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        params.bottomMargin = ScreenUtils.getCurrentNavigationBarHeight(this)
        birthdayPicker?.dialogContainerLayout?.layoutParams = params
    }

    //婚姻状态
    internal var marriageOptions: OptionsPickerView<MarriageStatus>? = null
    private fun initMarrigeOptions() {
        // Five fixed codes, each labelled through GlobalUtils.getMarriageContent, which also
        // labels the row in showViewByData.
        val marriageList = mutableListOf<MarriageStatus>()
        listOf("Single", "InLove", "Divorce", "Widowed", "Married").forEach {
            marriageList.add(MarriageStatus(GlobalUtils.getMarriageContent(it), it))
        }
        marriageOptions = OptionsPickerBuilder(this@EditInfoActivity, OnOptionsSelectListener { options1, options2, options3, v ->
            if (ForceUtils.isIndexNotOutOfBounds(options1, marriageList)) {
                // Out-of-range indexes and a choice equal to the cached code do nothing. Otherwise
                // a form carrying only marriageStatus is sent and the cache and label update at
                // once.
                val marriageCode = mEditInfoViewModel.basicInfo.value?.marriageStatus ?: ""
                val selectMarrige = marriageList[options1]
                if (marriageCode != selectMarrige.marriageCode) {
                    val upDateInfo = UpdateUserInfoForm()
                    upDateInfo.marriageStatus = selectMarrige.marriageCode
                    mEditInfoViewModel.updateBasicStatus(upDateInfo)
                    mEditInfoViewModel.basicInfo.value?.marriageStatus = selectMarrige.marriageCode
                    showBasicInfo(tv_marriage, GlobalUtils.getMarriageContent(selectMarrige.marriageCode))
                }
                //返回的分别是三个级别的选中位置
            }
        })
                .setContentTextSize(20)
                .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                .setLayoutRes(R.layout.dialog_edit_marriage, MarriageOptionsCustomListener(this))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x33000000)
                .build<MarriageStatus>()
        marriageOptions?.apply {
            setPicker(marriageList)
            this.dialog?.apply {
                val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                marriageOptions?.dialogContainerLayout?.layoutParams = params
                this.window?.apply {
                    setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.3f)
                }
            }
        }

    }

    //学校
    internal var educationOptions: OptionsPickerView<EducationBean>? = null
    /**
     * Five fixed education levels in code/text pairs. There is no same-value check, so every
     * confirmation sends the code and rewrites the cached code and text.
     */
    private fun initEducationOption() {
        val educationList = mutableListOf<EducationBean>()
        educationList.add(EducationBean("HighSchool", "高中及以下"))
        educationList.add(EducationBean("Specialty", "专科"))
        educationList.add(EducationBean("Undergraduate", "本科"))
        educationList.add(EducationBean("Master", "硕士"))
        educationList.add(EducationBean("Doctor", "博士及以上"))
        educationOptions = OptionsPickerBuilder(this@EditInfoActivity, OnOptionsSelectListener { options1, options2, options3, v ->
            if (ForceUtils.isIndexNotOutOfBounds(options1, educationList)) {
                val education = educationList[options1]
                mEditInfoViewModel.updateEducation(education.educationCode)
                mEditInfoViewModel.basicInfo.value?.apply {
                    schoolInfo?.educationCode = education.educationCode
                }
                mEditInfoViewModel.basicInfo.value?.apply {
                    schoolInfo?.education = education.educationText
                }
                showBasicInfo(tv_school, education.educationText)
            }
        }).setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_education, EditInfoActivityEducationLayout(this))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x33000000)
                .build<EducationBean>()
        educationOptions?.apply {
            setPicker(educationList)
            this.dialog?.apply {
                val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                educationOptions?.dialogContainerLayout?.layoutParams = params
                this.window?.apply {
                    setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.3f)
                }
            }
        }
    }

    //工作
    internal var profressionOptions: OptionsPickerView<IPickerViewData>? = null
    /**
     * ViewModelLazy creates the view model on first access, so declaring it this far down does not
     * affect its use in initViews.
     */
    private val mProfessionViewModel: ProfessionViewModel by ViewModelLazy(ProfessionViewModel::class, EditInfoActivityProfessionViewModelStore(this), EditInfoActivityProfessionViewModelFactory(this))
    /**
     * Builds a two-level picker from professionConfigList, with groups at the first level and
     * their professions as children, and builds nothing while professionData is not loaded.
     */
    private fun initProfressionPicker() {
        mProfessionViewModel.professionData.value?.professionConfigList?.apply {
            val profressionList = mutableListOf<SingleProfessionConfig>()
            val children = mutableListOf<MutableList<SingleProfession>>()

            forEach {
                profressionList.add(it)
                val professionArray = mutableListOf<SingleProfession>()
                it.professionList.forEach {
                    professionArray.add(it)
                }
                children.add(professionArray)
            }
            profressionOptions = OptionsPickerBuilder(this@EditInfoActivity, OnOptionsSelectListener { options1, options2, options3, v ->
                children.getOrNull(options1)?.getOrNull(options2)?.apply {
                    val profession = this
                    mEditInfoViewModel.basicInfo.value?.profession?.apply {
                        // return@apply leaves only this block, so choosing the cached profession
                        // sends nothing and changes no label.
                        if (this.professionId == profession.professionId) {
                            return@apply
                        }
                        // Only professionId is set on the save form; the label and cached id and
                        // name update at once instead of waiting for a reload.
                        val saveProfressionFrom = SaveProfessionForm(professionId = profession.professionId)
                        mProfessionViewModel.saveProfession(saveProfressionFrom)

                        //立即更新上的值
                        showBasicInfo(tv_job, profession.professionName)
                        mEditInfoViewModel.basicInfo.value?.profession?.apply {
                            this.professionId = profession.professionId
                            this.professionName = profession.professionName
                        }
                    }
                }
            })
                    .setTitleText("城市选择")
                    .setContentTextSize(20)
                    .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                    .setBgColor(Color.WHITE)
                    .isDialog(true)
                    .setTitleBgColor(Color.DKGRAY)
                    .setTitleColor(Color.LTGRAY)
                    .setCancelColor(Color.YELLOW)
                    .setSubmitColor(Color.YELLOW)
                    .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                    .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                    .setLayoutRes(R.layout.view_edit_profession, ProfessionPickerCustomListener(this@EditInfoActivity))
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x33000000)
                    .build<IPickerViewData>()
            profressionOptions?.apply {
                // The config lists are cast to the picker's IPickerViewData element type.
                setPicker(profressionList as List<IPickerViewData>, children as List<List<IPickerViewData>>)
            }
            // Runs after setPicker so the selection indexes refer to loaded wheels.
            setProfessionDefault()
            profressionOptions?.apply {
                this.dialog?.apply {
                    val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                    params.leftMargin = 0
                    params.rightMargin = 0
                    profressionOptions?.dialogContainerLayout?.layoutParams = params
                    this.window?.apply {
                        setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                        setGravity(Gravity.BOTTOM)
                        setDimAmount(0.3f)
                    }
                }
            }
        }
    }

    /**
     * Moves the wheels to the cached profession. An id of 0 selects (0, 0). Otherwise the first
     * group and child with that id are selected, for example (2, 3) for the fourth job of the
     * third group, and the plain return inside the inline loops leaves the whole method; if no id
     * matches, (0, 0) is used.
     */
    private fun setProfessionDefault() {
        mEditInfoViewModel.basicInfo.value?.profession?.apply {
            val firstGroupIndex = 0
            val firstChildIndex = 0
            mProfessionViewModel.professionData.value?.apply {
                this.professionConfigList?.apply {
                    if (professionId == 0) {
                        profressionOptions?.setSelectOptions(firstGroupIndex, firstChildIndex)
                    } else {
                        forEachIndexed { index, it ->
                            it.professionList.forEachIndexed { index2, item ->
                                if (item.professionId == professionId) {
                                    profressionOptions?.setSelectOptions(index, index2)
                                    return
                                }
                            }
                        }
                        //所有的都没找对，默认
                        profressionOptions?.setSelectOptions(firstGroupIndex, firstChildIndex)
                    }
                }
            }
        }
    }

    //收入
    internal var incomeOptions: OptionsPickerView<SingleIncome>? = null
    private fun initIncomeOptions() {
        // Does nothing while incomeConfigList is not loaded, which leaves incomeOptions null.
        mProfessionViewModel.professionData.value?.incomeConfigList?.apply {
            val incomeList = this
            incomeOptions = OptionsPickerBuilder(this@EditInfoActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (ForceUtils.isIndexNotOutOfBounds(options1, incomeList)) {
                    val income = incomeList[options1]
                    mEditInfoViewModel.basicInfo.value?.profession?.apply {
                        // Returns without saving when the cached incomeText is null or equals the
                        // chosen text; otherwise only the income code is sent, and the cache and
                        // label take the new text.
                        if (incomeText == null || incomeText == income.incomeText) {
                            return@OnOptionsSelectListener
                        }
                        val saveProfressionFrom = SaveProfessionForm(income = income.incomeCode)
                        mProfessionViewModel.saveProfession(saveProfressionFrom)
                        mEditInfoViewModel.basicInfo.value?.profession?.incomeText = income.incomeText
                        showBasicInfo(tv_income, income.incomeText)
                    }
                }
            })
                    .setContentTextSize(20)
                    .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                    .setBgColor(Color.WHITE)
                    .isDialog(true)
                    .setTitleBgColor(Color.DKGRAY)
                    .setTitleColor(Color.LTGRAY)
                    .setCancelColor(Color.YELLOW)
                    .setSubmitColor(Color.YELLOW)
                    .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                    .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                    .setLayoutRes(R.layout.view_edit_income, IncomeOptionsCustomListener(this@EditInfoActivity))
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x33000000)
                    .build<SingleIncome>()
            incomeOptions?.setPicker(incomeList)
            incomeOptions?.apply {
                this.dialog?.apply {
                    val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                    params.leftMargin = 0
                    params.rightMargin = 0
                    incomeOptions?.dialogContainerLayout?.layoutParams = params
                    this.window?.apply {
                        setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                        setGravity(Gravity.BOTTOM)
                        setDimAmount(0.3f)
                    }
                }
            }
        }
    }

    //未实名提醒弹框
    private fun realNameNotice() {
        // Pressing OK sets needFresh before routing so the page reloads on return; cancel only
        // closes the dialog.
        CommonNoticeDialogFragment.create(
                content = "完成实名认证，提高真人交友可信度，将获得更多推荐机会",
                imageRes = R.mipmap.bg_dialog_real_name, okText = "去认证", cancelText = "取消",
                callback = CommonNoticeDialogFragment.Callback(
                        onOk = {
                            mEditInfoViewModel.needFresh = true
                            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                        })
        ).show(this, "CommonDialogFragment")
    }

    //真人头像
    private fun realHeader() {
        // needFresh is set before the check so any screen the check opens causes a reload on
        // return.
        mEditInfoViewModel.needFresh = true
        // The as? cast yields null when the route gives no IRealNameService, and then no check
        // runs.
        val iRealNameService = ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService
        iRealNameService?.checkRealHead {
            // A Throwable result goes to RealHeaderErrorHandler first; realNameNotice runs after
            // every callback, error or not.
            if (it is Throwable) RealHeaderErrorHandler(this).invoke(it)
            realNameNotice()
        }
    }


    /**
     * One picker field serves all five status rows and is replaced on each tap, so it always
     * reflects the row last opened.
     */
    internal var basicOptions: OptionsPickerView<BasicStatusBean>? = null
    /**
     * These five keys select in initBasicOptions which form field and cached SingleBasicStatus a
     * choice writes.
     */
    private val live = "Live"
    private val house = "House"
    private val car = "Car"
    private val together = "Together"
    private val appointment = "Appointment"

    /**
     * The same-value check compares with the bean passed in, which is the cached status at the
     * time of the tap.
     */
    private fun initBasicOptions(tv: TextView, showTv: TextView, bean: SingleBasicStatus, type: String = "") {
        val list = bean.statusList
        basicOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            if (ForceUtils.isIndexNotOutOfBounds(options1, list)) {
                val itemBean = list[options1]
                if (itemBean.statusCode == bean.statusCode) {
                    return@OnOptionsSelectListener
                }
                val updateForm = UpdateUserInfoForm()
                // Each branch sets one status field on the form, patches the matching cached
                // status and redraws its label. An unknown type returns before any request, so
                // updateBasicStatus never runs for it.
                when (type) {
                    live -> {
                        updateForm.liveStatus = itemBean.statusCode
                        mEditInfoViewModel.basicInfo.value?.liveInfo?.apply {
                            this.statusCode = itemBean.statusCode
                            this.statusDesc = itemBean.statusDesc
                        }
                        showBasicInfo(showTv, itemBean.statusDesc)
                    }
                    house -> {
                        updateForm.houseStatus = itemBean.statusCode
                        mEditInfoViewModel.basicInfo.value?.houseInfo?.apply {
                            this.statusCode = itemBean.statusCode
                            this.statusDesc = itemBean.statusDesc
                        }
                        showBasicInfo(showTv, itemBean.statusDesc)
                    }
                    car -> {
                        updateForm.carStatus = itemBean.statusCode
                        mEditInfoViewModel.basicInfo.value?.carInfo?.apply {
                            this.statusCode = itemBean.statusCode
                            this.statusDesc = itemBean.statusDesc
                        }
                        showBasicInfo(showTv, itemBean.statusDesc)
                    }
                    together -> {
                        updateForm.liveTogetherStatus = itemBean.statusCode
                        mEditInfoViewModel.basicInfo.value?.liveTogetherInfo?.apply {
                            this.statusCode = itemBean.statusCode
                            this.statusDesc = itemBean.statusDesc
                        }
                        showBasicInfo(showTv, itemBean.statusDesc)
                    }
                    appointment -> {
                        updateForm.appointmentStatus = itemBean.statusCode
                        mEditInfoViewModel.basicInfo.value?.appointmentInfo?.apply {
                            this.statusCode = itemBean.statusCode
                            this.statusDesc = itemBean.statusDesc
                        }
                        showBasicInfo(showTv, itemBean.statusDesc)
                    }
                    else -> return@OnOptionsSelectListener
                }
                mEditInfoViewModel.updateBasicStatus(updateForm)
            }
        }).setContentTextSize(20)
                .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_income, EditInfoActivityBasicOptionsLayout(this, tv))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x33000000)
                .build<BasicStatusBean>()
        basicOptions?.setPicker(list)
        basicOptions?.apply {
            this.dialog?.apply {
                val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), dp2px(320f), Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                basicOptions?.dialogContainerLayout?.layoutParams = params
                this.window?.apply {
                    setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.3f)
                    // The picker is shown from inside the window block, so it appears only when
                    // both the dialog and its window exist.
                    basicOptions?.show()
                }
            }
        }
    }

    /**
     * Created on first use; the upload flow shows it and the processData observer and upload
     * callbacks dismiss it.
     */
    val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Public so other classes can reach basicInfo and needFresh; like the other view models, it is
     * created on first access.
     */
    val mEditInfoViewModel: EditInfoViewModel by ViewModelLazy(EditInfoViewModel::class, EditInfoActivityEditInfoViewModelStore(this), EditInfoActivityEditInfoViewModelFactory(this))
    private val mHomeTownEditViewModel: HomeTownEditViewModel by ViewModelLazy(HomeTownEditViewModel::class, EditInfoActivityHomeTownEditViewModelStore(this), EditInfoActivityHomeTownEditViewModelFactory(this))
    private val mBirthdayViewModel: UpdateBirthdayViewModel by ViewModelLazy(UpdateBirthdayViewModel::class, EditInfoActivityUpdateBirthdayViewModelStore(this), EditInfoActivityUpdateBirthdayViewModelFactory(this))
    /**
     * The listener is created on first use, with this activity passed in, and handles the action
     * keys set up in showBottomDialog.
     */
    private val bottomDialogListener by lazy(EditInfoActivityBottomDialogListener(this))

}
