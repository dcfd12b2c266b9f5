/*
 * Collects a new user's profile (sex, nickname, avatar, birthday and an optional invitation code)
 * and submits it through FillInformationViewModel. The view model's LiveData is the shared state:
 * the screen writes nickname, birthday and avatar into it, and observers push results back into
 * the views and dismiss the loading dialog. Clicks run two flows that leave the screen: permission
 * check, then PictureSelector, then onActivityResult, then uploadHead for the avatar; and the
 * birthday picker, which posts into birthdayData. The submit button checks its inputs again
 * itself, while judgeNextEnable only toggles how the button looks. initViewModel runs inside
 * initViews before selSex, because selSex and the nickname setup read mViewModel.
 */
package com.veldalin.jiuliao.ui.login

import com.veldalin.jiuliao.common.utils.PictureImageEngine
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.events.FinishToLoginEvent
import com.veldalin.jiuliao.common.constant.Sex
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.reportQuick
import com.veldalin.jiuliao.common.suger.reportQuickStr
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.viewmodel.FillInformationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.util.Calendar

import kotlinx.android.synthetic.main.act_fill_information.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 * Its screen state lives in the view model's LiveData, plus the selected state of rl_male,
 * rl_female and tv_go.
 */
class PAFillInformationActivity : BaseActivity() {

    companion object {
        const val NeedInviteCode = "needInviteCode"
        const val InviteCode = "inviteCode"
        const val ConfirmSex = "ConfirmSex"

        /**
         * Starts this screen only when ForceUtils.activityMatch accepts the intent; otherwise
         * nothing happens. The three extras are read back in initViews under the keys above.
         */
        fun newInstance(activity: Activity, needCode: Boolean, code: String, confirmSex: Boolean) {
            val intent = Intent(activity, PAFillInformationActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra(NeedInviteCode, needCode)
                intent.putExtra(InviteCode, code)
                intent.putExtra(ConfirmSex, confirmSex)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Kept so that rotatePic can cancel a spin that is still running before it starts a new one.
     */
    private var mRotateAnimator: ObjectAnimator? = null

    private var mViewModel: FillInformationViewModel? = null

    /**
     * Set from the ConfirmSex extra; when true, submitting first asks the user to confirm the
     * chosen sex.
     */
    private var needConfirmSex = false

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        tv_title.setBoldPercent()

        // Closes every other tracked activity, matched by localClassName, so this screen is the
        // only one left.
        ActivitiesManager.INSTANCE.finishActivityExcept(this.localClassName)

        StatusBarUtil.setTransparent(this)


        (iv_back.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(this) + dp2px(5)


        // Observers must be registered before selSex(true) writes nicknameData, so that the write
        // reaches et_nickname.
        initViewModel()
        selSex(true)

        // A missing intent or missing extra counts as false, which hides the invitation code
        // field.
        val hasInvitationCode = intent?.getBooleanExtra(NeedInviteCode, false) ?: false
        needConfirmSex = intent?.getBooleanExtra(ConfirmSex, false) ?: false

        if (hasInvitationCode) {
            et_invitation_code.show()
            val code: String = intent?.getStringExtra(InviteCode) ?: ""
            et_invitation_code.setText(code)
        } else
            et_invitation_code.hide()
        // The button starts unselected; judgeNextEnable selects it once the required fields are
        // filled.
        tv_go.isSelected = false

        mViewModel?.getRandomNickname("Female", true)
        // The male default and the visible nickname both start as the nickname stored in the
        // session. The nicknameData observer then fills et_nickname and clears both manual flags.
        mViewModel?.nicknameDataMale?.value = SessionUtils.getNickName()
        mViewModel?.nicknameData?.value = SessionUtils.getNickName()

    }


    /**
     * Makes sure "EditNickname" is reported at most once for each instance of this screen.
     */
    private var etChange = false

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(FillInformationViewModel::class.java)
        mViewModel?.loginStatus?.observe(this, Observer {
            if (it == true)
                finish()
        })
        // setText fires afterTextChanged at once, which sets the manual flags. The two lines after
        // it reset both flags to false, so a filled-in name never counts as typed by the user.
        mViewModel?.nicknameData?.observe(this, Observer {
            if (it != null) {
                et_nickname.setText(it)
                mViewModel?.nicknameManual = false
                mViewModel?.nicknameManualFemale = false
            }
        })
        mViewModel?.birthdayData?.observe(this, Observer {
            if (it != null) {
                // Shows the age worked out from the chosen date, not the date itself.
                tv_birthday.text = TimeUtils.getAgeByDate(it).toString()
                tv_birthday.isSelected = true
            }
        })

        //头像提交完成
        mViewModel?.uploadHeadState?.observe(this, Observer { s ->
            s?.let {
                // Any non-null upload state opens "main_page"; the loading dialog is dismissed
                // whether or not a state arrived.
                AppHelper.openTouch("main_page")
            }
            if (mLoadingDialog.isShowing)
                mLoadingDialog.dismiss()
        })

        mViewModel?.nicknameEnable?.observe(this, Observer {
            if (it == true)
                judgeNextEnable()
        })

        // When headerPicData fires, its value is already set, so judgeNextEnable sees the new
        // avatar before the image loads.
        mViewModel?.headerPicData?.observe(this, Observer {
            if (it != null) {
                mLoadingDialog.dismiss()
                judgeNextEnable()
                iv_default_header.loadImage(it, 100f, 100f)
            }
        })

        mViewModel?.updateSuccess?.observe(this, Observer {
            if (it == true) {
                AppHelper.openTouch("main_page")
            }
            mLoadingDialog.dismiss()
        })

    }

    /**
     * Back does not finish the screen; it opens a confirmation fragment instead. iv_back goes
     * through the same path.
     */
    override fun onBackPressed() {
        CompleteCancelConfirmFragment().show(
            supportFragmentManager, "CompleteCancelConfirmFragment"
        )
    }

    /**
     * 提交信息，将头像、性别、昵称、邀请码和生日提交至服务器
     */
    private fun apply(headPic: String?, sex: String, nickname: String, birth: String?) {
        if (!mLoadingDialog.isShowing)
            mLoadingDialog.showDialog()
        // A blank or whitespace-only code is sent as null, so the view model gets either a trimmed
        // code or nothing.
        val code: String = et_invitation_code.text.toString().trim()
        if (code.isEmpty()) {
            mViewModel?.updateInformation(headPic, sex, nickname, null, birthday = birth)
        } else {
            mViewModel?.updateInformation(headPic, sex, nickname, code, birthday = birth)
        }
    }

    /**
     * Selects one sex row and swaps in that sex's generated nickname unless the user typed their
     * own. The default avatar changes only while no uploaded avatar exists. hasHeadPic is read
     * first, because a blank or null value counts as "no avatar".
     */
    private fun selSex(male: Boolean) {

        val hasHeadPic = !mViewModel?.headerPicData?.value.isNullOrBlank()

        if (male) {
            rl_male.isSelected = true
            rl_female.isSelected = false
            // Example: the user typed "Tom", which matches neither generated name, so both flags
            // are true and switching sex keeps "Tom".
            if (mViewModel?.nicknameManual == false)
                mViewModel?.nicknameData?.value = mViewModel?.nicknameDataMale?.value
            if (!hasHeadPic) {
                iv_default_header.loadImage("config/app/head_male_cxy.png", 100f, 100f)
            }
        } else {
            rl_male.isSelected = false
            rl_female.isSelected = true
            if (mViewModel?.nicknameManualFemale == false)
                mViewModel?.nicknameData?.value = mViewModel?.nicknameDataFemale?.value
            if (!hasHeadPic)
                iv_default_header.loadImageLocal(R.mipmap.icon_fill_default_header)
        }
    }

    /**
     * Spins iv_random once, from 0 to 360 degrees over 500 ms.
     */
    private fun rotatePic() {
        mRotateAnimator?.cancel()
        mRotateAnimator = ObjectAnimator.ofFloat(iv_random, "rotation", 0f, 360f)
        mRotateAnimator?.duration = 500
        mRotateAnimator?.start()
    }

    override fun initEvents(rootView: View) {
        iv_back?.onClickNew {
            onBackPressed()
        }
        et_nickname.textChangedListener {
            afterTextChanged {
                // Each flag compares the trimmed text with that sex's generated name. If the text
                // equals the male name, nicknameManual is false, so selecting male again restores
                // the generated name.
                val name: String = et_nickname.text?.trim().toString()
                mViewModel?.nicknameManual =
                    name.isNotEmpty() && name != (mViewModel?.nicknameDataMale?.value ?: "")
                mViewModel?.nicknameManualFemale =
                    name.isNotEmpty() && name != (mViewModel?.nicknameDataFemale?.value ?: "")

                if (mViewModel?.nicknameManual == true && !etChange) {
                    reportQuick("EditNickname")
                    etChange = true
                }

                //显示或隐藏清除按钮
                if ((it?.length ?: 0) > 0) {
                    iv_clear_nickname.show()
                } else
                    iv_clear_nickname.inVisible()

                judgeNextEnable()
            }
        }
        iv_clear_nickname.onClickNew {
            et_nickname.setText("")
        }

        // Checks run in this order: avatar (female only), nickname, birthday (female only), then
        // the optional sex confirmation. They do not depend on tv_go.isSelected.
        tv_go.onClickNew {
            val headPicKey = mViewModel?.headerPicData?.value
            val nickname = et_nickname.text.toString().trim()
            val sex = if (rl_male.isSelected) "Male" else "Female"


            if (sex == "Female" && (headPicKey == null || headPicKey.isEmpty())) {
                ToastUtils.show("请上传头像")
                return@onClickNew
            }
            if (nickname.isEmpty()) {
                ToastUtils.show("请输入昵称")
                return@onClickNew
            }
            // Null when no birthday was picked; male users may submit without one.
            val birStr = mViewModel?.birthdayData?.value?.let {
                TimeUtils.formatTime(
                    it.time,
                    TimeUtils.TIME_FORMAT_YEAR_2
                )
            }

            // 女生必填生日
            if (birStr == null && rl_female.isSelected) {
                // Instead of showing a toast, this opens the birthday picker so the user can fill
                // in the missing field.
                view_bir.performClick()
                return@onClickNew
            }

            if (needConfirmSex)
                // apply runs only from the right-hand button; cancelling leaves the form as it is.
                MyAlertDialog(this).showAlertWithOKAndCancel(
                    "当前选择性别${Sex.getSexText(
                        sex
                    )}，注册后不可更改",
                    MyAlertDialog.MyDialogCallback(onRight = {
                        apply(headPicKey, sex, nickname, birStr)
                    }), okText = "确定", noText = "取消"
                )
            else
                apply(headPicKey, sex, nickname, birStr)
        }
        con_root.onClickNew {
            closeKeyBoard()
        }

        // Tapping the avatar and tapping the camera icon both start the same permission and picker
        // flow.
        iv_default_header.onClickNew {
            checkPermissions()
        }

        iv_take_photo.onClickNew {
            checkPermissions()
        }
        rl_male.onClickNew {
            selSex(true)
            reportQuickStr("ChooseSex", "Male")
        }
        rl_female.onClickNew {
            selSex(false)
            reportQuickStr("ChooseSex", "Female")
        }
        con_random.onClickNew {
            val sex = if (rl_male.isSelected) "Male" else "Female"
            // Asks for a new random name for the sex selected now; the result comes back through
            // nicknameData.
            mViewModel?.getRandomNickname(sex)
            this.rotatePic()
        }
        view_bir.onClickNew {
            // The picker is rebuilt on every tap, so its date range always counts from today.
            initTimePicker()
            pvTime?.show()
            ScreenUtils.hideSoftInput(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker request is handled. resultCode is not checked, and any exception is
        // logged and swallowed.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) { // 图片选择结果回调
            try {
                logger.info("收到图片")
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    Log.i("图片-----》", media.path)
                }
                // Only the first selected item is used, to match the single-select mode set in
                // goToPictureSelectPager.
                if (selectList.size > 0) {//已选择，上传头像
                    val media = selectList[0]
                    var path: String
                    // 图片选择结果回调
                    path = when {
                        media.isCut && !media.isCompressed -> { // 裁剪过
                            media.cutPath

                        }
                        media.isCompressed || (media.isCut && media.isCompressed) -> {// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            media.compressPath

                        }
                        else -> { // 原图

                            media.path
                        }

                    }
                    logger.info("收到图片:$path")
                    // The dialog shown here is dismissed by the headerPicData or uploadHeadState
                    // observer.
                    if (!mLoadingDialog.isShowing)
                        mLoadingDialog.showDialog()
                    mViewModel?.uploadHead(path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logger.info("图片返回出错了")
            }

        }
    }

    private var pvTime: TimePickerView? = null
    /**
     * The range runs from 80 to 18 years before today. Example: on 15 March of year Y it allows 15
     * March Y-80 to 15 March Y-18. The default is 1 January of Y-25 when the session sex is
     * "Male", and of Y-22 otherwise. The session sex is used, not the sex chosen on screen.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        var year = selectedDate.get(Calendar.YEAR)
        val month = selectedDate.get(Calendar.MONTH)
        val day = selectedDate.get(Calendar.DAY_OF_MONTH)

        val startDate = Calendar.getInstance()//最小日期
        startDate.set(year - 80, month, day)
        val endDate = Calendar.getInstance()//最大日期
        endDate.set(year - 18, month, day)
        val defaultDate = Calendar.getInstance()
        if (SessionUtils.getSex() == "Male") {
            year -= 25
            defaultDate.set(year, 0, 1)
        } else {
            year -= 22
            defaultDate.set(year, 0, 1)
        }

        // The chosen date is posted into birthdayData, whose observer shows the age.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            mViewModel?.birthdayData?.postValue(date)
        }).setRangDate(startDate, endDate)
            .setDate(defaultDate)
            .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
            .setCancelColor(GlobalUtils.getColor(R.color.black_333))
            .setOutSideCancelable(true)
            .setLayoutRes(R.layout.view_timer_update,
                object : CustomListener {
                    override fun customLayout(v: View?) {
                        if (v == null) {
                            return
                        }
                        // The custom confirm button calls returnData, which triggers
                        // OnTimeSelectListener, and then closes the picker.
                        v.findViewById<View>(R.id.tv_certain).onClickNew {
                            pvTime?.returnData()
                            pvTime?.dismiss()
                        }
                    }
                })//自定义布局
            .setSubmitText("完成")//确定按钮文字
            .setTitleText("选择生日")
            .setTitleSize(16)//标题文字大小
            .setSubCalSize(14)//确定取消按钮文字大小
            .setTitleColor(GlobalUtils.getColor(R.color.black_333))//标题文字颜色
            .setTimeSelectChangeListener(OnTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") })//选择监听
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)//是否显示为对话框样式
            .addOnCancelClickListener(View.OnClickListener { Log.i("pvTime", "onCancelClickListener") })
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(4f)
            .isAlphaGradient(true)
            .setDividerColor(Color.TRANSPARENT)
            .setOutSideColor(0x33000000)
            .build()
        // The back key does not close the picker; only the confirm button or a tap outside closes
        // it.
        pvTime?.setKeyBackCancelable(false)

        // Pins the picker container to the bottom, 350dp tall and lifted by the current navigation
        // bar height.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp2px(350),
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        params.bottomMargin = ScreenUtils.getCurrentNavigationBarHeight(this)
        pvTime?.dialogContainerLayout?.layoutParams = params
    }


    /**
     * Storage and camera access are both needed to open the picker. A denial with a rationale
     * available gets a short toast, and a permanent denial tells the user to turn access on in
     * settings.
     */
    private fun checkPermissions() {
        PermissionUtils.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                goToPictureSelectPager()
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }

    /**
     * Opens a single-image gallery that includes the camera. It has 1:1 free-style cropping and
     * compression turned on, and its result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private fun goToPictureSelectPager() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)// 主题样式设置
            .imageEngine(PictureImageEngine(0, 0))

            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false)
            .isCamera(true)
            .isZoomAnim(true)//缩放动画
            .imageFormat(PictureMimeType.PNG)
            .enableCrop(true)
            .compress(true)
            .synOrAsy(true)
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .freeStyleCropEnabled(true)
            .isDragFrame(false)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Female users need both an avatar and a non-blank nickname; male users need only the
     * nickname. tv_go.isSelected is set to match, and the same value is returned.
     */
    private fun judgeNextEnable(): Boolean {
        val nameNotEmpty: Boolean
        val isFemale = rl_female.isSelected
        nameNotEmpty = et_nickname.text.trim().isNotEmpty()
        if (isFemale) {
            val headNotEmpty = mViewModel?.headerPicData?.value?.isNotEmpty() ?: false
            if (!headNotEmpty || !nameNotEmpty) {
                tv_go.isSelected = false
                return false
            }
            tv_go.isSelected = true
            return true
        } else {
            if (!nameNotEmpty) {
                tv_go.isSelected = false
                return false
            }
            tv_go.isSelected = true
            return true
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.act_fill_information
    }

    private fun closeKeyBoard() {
        ScreenUtils.hideSoftInput(this)
    }


    /**
     * Registers with EventBus so that toLoginEvent receives FinishToLoginEvent.
     */
    override fun isRegisterEventBus() = true

    /**
     * Delivered on the main thread; closes the whole app through ActivitiesManager rather than
     * only this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event: FinishToLoginEvent) {
        ActivitiesManager.INSTANCE.finishApp()
    }

    /**
     * Created on first use. apply and onActivityResult show it, and the view model observers
     * dismiss it.
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(this)
    }
}
