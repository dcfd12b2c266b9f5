/*
 * Collects a new user's profile: sex, nickname, avatar, birthday and an optional invite code, then
 * submits it through FillInformationViewModel. The view model's LiveData drives the screen,
 * because the observers set up in initViewModel copy nickname, avatar, age and upload results into
 * the views. The click and text handlers in initEvents write user choices back into the view
 * model. The tv_go handler validates the fields and calls apply, which calls updateInformation; a
 * successful update or avatar upload opens the main page. Avatar selection runs from
 * checkPermissions to the gallery, then through onActivityResult (request 188) to uploadHead,
 * which feeds headerPicData.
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
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.TimePickerBuilder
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
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportQuick
import com.veldalin.jiuliao.common.suger.reportQuickStr
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.utils.permission.rxpermission.Permission
import com.veldalin.jiuliao.viewmodel.FillInformationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.util.Calendar

import kotlinx.android.synthetic.main.act_fill_information.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 * 完善信息界面
 */
class FillInformationActivity : BaseActivity() {

    //视图模型
    var mViewModel: FillInformationViewModel? = null

    //时间选择器
    var pvTime: TimePickerView? = null

    /**
     * Spins iv_random on each random-nickname tap; a new animator replaces the old one every time.
     */
    private var mRotateAnimator: ObjectAnimator? = null

    /**
     * One dialog is shared by avatar upload and profile submission. It is dismissed by the
     * uploadHeadState, headerPicData and updateSuccess observers.
     */
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    //昵称输入框有么有改变过 [标准]
    var etChange = false

    /**
     * Read from the ConfirmSex extra in initViews. When true, tv_go asks for confirmation before
     * calling apply, because sex cannot be changed after registration.
     */
    var needConfirmSex = false

    companion object {
        /**
         * 参数：是否需要填写邀请码
         */
        const val NeedInviteCode = "needInviteCode"
        /**
         * Extra key for the prefilled invite code; it is read only when NeedInviteCode is true.
         */
        const val InviteCode = "inviteCode"
        const val ConfirmSex = "ConfirmSex"

        /**
         * Builds the launch intent and starts the screen only when ForceUtils.activityMatch
         * accepts it; otherwise nothing is started and the caller is not told.
         */
        fun newInstance(
            activity: Activity,
            needCode: Boolean,
            code: String,
            confirmSex: Boolean
        ) {
            val intent = Intent(
                activity,
                FillInformationActivity::class.java
            )
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra(NeedInviteCode, needCode)
                intent.putExtra(InviteCode, code)
                intent.putExtra(ConfirmSex, confirmSex)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The order matters here. initViewModel must run before selSex(true), because selSex reads the
     * view model's nickname flags and avatar. Male is selected by default, so the male default
     * avatar is shown at first.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //把除了自己的别的都干掉
        ActivitiesManager.INSTANCE.finishActivityExcept(this.javaClass.name)
        StatusBarUtil.setTransparent(this)
        tv_title.setBoldPercent()
        initViewModel()
        selSex(true)
        // Both flags fall back to false when the intent or the extra is missing.
        val needCode = intent?.getBooleanExtra(NeedInviteCode, false) ?: false
        needConfirmSex = intent?.getBooleanExtra(ConfirmSex, false) ?: false
        //需要邀请码
        if (needCode) {
            et_invitation_code.show()
            // A missing code becomes empty. Because apply trims the field, an empty field is sent
            // as a null invite code.
            val code = intent?.getStringExtra(InviteCode) ?: ""
            et_invitation_code.setText(code)
        } else {
            et_invitation_code.hide()
        }
        tv_go.isSelected = true
        mViewModel?.getRandomNickname("Female", true)
        // nicknameData is set last, so its observer fills et_nickname with the session nickname
        // and clears both manual-edit flags.
        mViewModel?.nicknameDataMale?.value = SessionUtils.getNickName()
        mViewModel?.nicknameData?.value = SessionUtils.getNickName()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(FillInformationViewModel::class.java)
        // Only an explicit true closes the screen; false or null is ignored.
        mViewModel?.loginStatus?.observe(this, Observer {
            if (it == true) {
                //登录成功
                this@FillInformationActivity.finish()
            }
        })
        // setText fires the nickname text watcher synchronously, which may mark the name as
        // manual. The two assignments after it reset both flags, so a name set by code is never
        // counted as a user edit.
        mViewModel?.nicknameData?.observe(this, Observer {
            if (it != null) {
                et_nickname.setText(it)
                mViewModel?.nicknameManual = false
                mViewModel?.nicknameManualFemale = false
            }
        })
        // Shows the age computed from the chosen date, not the date itself. The selected state
        // marks that a birthday has been picked.
        mViewModel?.birthdayData?.observe(this, Observer {
            if (it != null) {
                tv_birthday.text = TimeUtils.getAgeByDate(it).toString()
                tv_birthday.isSelected = true
            }
        })
        // This observer is one of the paths that ends the loading dialog started in
        // onActivityResult.
        mViewModel?.uploadHeadState?.observe(this, Observer {
            if (it != null) {
                AppHelper.openTouch("main_page", activity = this)
            }
            // The dialog closes for any upload state. Only a non-null state opens the main page.
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        })
        // The return value of judgeNextEnable is not used here.
        mViewModel?.nicknameEnable?.observe(this, Observer {
            if (it == true) {
                judgeNextEnable()
            }
        })
        // A non-null avatar URL ends the upload dialog and shows the image at 120 by 120.
        mViewModel?.headerPicData?.observe(this, Observer {
            if (it != null) {
                //有数据了
                mLoadingDialog.dismiss()
                judgeNextEnable()
                iv_default_header.loadImage(it, 120f, 120f)
            }
        })

        // The dialog is dismissed for any value, including false. Only true moves on to the main
        // page.
        mViewModel?.updateSuccess?.observe(this, Observer {
            if (it == true) {
                //有数据了
                AppHelper.openTouch("main_page", activity = this)
            }
            mLoadingDialog.dismiss()
        })

        // Lets the view model trigger submission by running the same validation path as a real tap
        // on tv_go.
        mViewModel?.completeNow?.observe(this, Observer {
            if (it == true) {
                tv_go.performClick()
            }
        })
    }

    override fun initEvents(rootView: View) {
        iv_back?.onClickNew {
            onBackPressed()
        }
        // A nickname counts as manual for a sex only when the trimmed text is non-empty and
        // differs from that sex's generated name. For example, if the male generated name is "A"
        // and the user types "A", nicknameManual stays false. EditNickname is reported once per
        // activity instance, guarded by etChange.
        et_nickname.textChangedListener {
            afterTextChanged {
                val nickname = et_nickname.text?.trim().toString()
                val male = mViewModel?.nicknameDataMale?.value ?: ""
                mViewModel?.nicknameManual = nickname.isNotEmpty() && nickname != male
                val female = mViewModel?.nicknameDataFemale?.value ?: ""
                //记录下昵称手动，
                mViewModel?.nicknameManualFemale = nickname.isNotEmpty() && nickname != female
                if (mViewModel?.nicknameManual == true && !etChange) {
                    reportQuick("EditNickname")
                    etChange = true
                }
            }
        }
        //完成
        tv_go.onClickNew {
            // Checks run in a set order. First, Female requires an avatar. Next, any sex requires
            // a non-empty nickname. Then Female requires a birthday, while Male may submit with a
            // null birthday.
            val headPic: String? = mViewModel?.headerPicData?.value
            val nicknameEdit = et_nickname.text.toString().trim()
            val sex = if (rl_male.isSelected) "Male" else "Female"
            if (sex == "Female" && (headPic.isNullOrEmpty())) {
                ToastUtils.show("请上传头像")
                return@onClickNew
            }
            if (nicknameEdit.isEmpty()) {
                ToastUtils.show("请输入昵称")
                return@onClickNew
            }
            // birStr is null until a date has been picked in the time picker.
            val birStr =
                mViewModel?.birthdayData?.value?.let { TimeUtils.formatTime(it.time, TimeUtils.TIME_FORMAT_YEAR_2) }
            if (birStr == null) {
                // Instead of a toast, a female user with no birthday gets the birthday picker
                // opened, and submission stops.
                if (rl_female.isSelected) {
                    //点击生日
                    view_bir.performClick()
                    return@onClickNew
                }
            }
            if (needConfirmSex) {
                // apply runs only from the dialog's right-hand (OK) button. Cancel leaves the form
                // unchanged.
                MyAlertDialog(this@FillInformationActivity).showAlertWithOKAndCancel(
                    "当前选择性别${Sex.getSexText(sex)}，注册后不可更改",
                    MyAlertDialog.MyDialogCallback(onRight = {
                        apply(headPic, sex, nicknameEdit, birStr)
                    }),
                    okText = "确定", noText = "取消"
                )
            } else {
                apply(headPic, sex, nicknameEdit, birStr)
            }
        }
        //任意点击
        con_root.onClickNew {
            closeKeyBoard()
        }
        //选择头像
        iv_default_header.onClickNew {
            // The gallery opens only after the permission callback reports that the permission was
            // granted.
            checkPermissions()
        }
        //男性
        rl_male.onClickNew {
            selSex(true)
            reportQuickStr("ChooseSex", "Male")
        }
        //女性
        rl_female.onClickNew {
            selSex(false)
            reportQuickStr("ChooseSex", "Female")
        }
        //随机取昵称
        con_random.onClickNew {
            // Requests a name for the currently selected sex. The spin starts at once and does not
            // wait for the result.
            val sex = if (rl_male.isSelected) "Male" else "Female"
            mViewModel?.getRandomNickname(sex)
            rotatePic()
        }
        //选择生日
        view_bir.onClickNew {
            // The picker is rebuilt on every tap, so its date range is always measured from the
            // current day.
            initTimePicker()
            pvTime?.show()
            ScreenUtils.hideSoftInput(this)
        }
    }

    /**
     * Shows the loading dialog only if it is not already up. A blank invite code is passed as
     * null, not as an empty string.
     */
    fun apply(headerPic: String?, sex: String, nickname: String, birStr: String?) {
        if (!mLoadingDialog.isShowing) {
            mLoadingDialog.showDialog()
        }
        val code = et_invitation_code.text.toString().trim()
        if (code.isEmpty()) {
            mViewModel?.updateInformation(headerPic, sex, nickname, null, birStr)
        } else {
            mViewModel?.updateInformation(headerPic, sex, nickname, code, birStr)
        }
    }

    /**
     * 选择性别
     */
    private fun selSex(male: Boolean) {
        //没有头像时 选性别改变头像
        var hadHead = mViewModel != null && !mViewModel?.headerPicData?.value.isNullOrBlank()
        // hadHead is false when there is no view model or no avatar URL yet. Only in that case
        // does switching sex change the placeholder avatar.
        if (male) {
            rl_male.isSelected = true
            rl_female.isSelected = false
            iv_select_male_tag.show()
            iv_select_female_tag.hide()
            // The name is replaced only when the flag is exactly false. A null view model gives
            // null here, so the nickname is left alone.
            if (mViewModel?.nicknameManual == false) {
                mViewModel?.nicknameData?.value = mViewModel?.nicknameDataMale?.value
            }
            if (!hadHead) {
                iv_default_header.loadImage("config/app/head_male.png", 120f, 120f)
            }
        } else {
            rl_male.isSelected = false
            rl_female.isSelected = true
            if (mViewModel?.nicknameManualFemale == false) {
                mViewModel?.nicknameData?.value = mViewModel?.nicknameDataFemale?.value
            }
            iv_select_male_tag.hide()
            iv_select_female_tag.show()
            if (!hadHead) {
                iv_default_header.setImageURI("")
            }
        }
    }

    /**
     * 旋转效果
     */
    private fun rotatePic() {

        // Cancelling the running spin lets rapid taps restart the rotation from 0 degrees.
        if (mRotateAnimator != null) (mRotateAnimator as ObjectAnimator).cancel()
        mRotateAnimator = ObjectAnimator.ofFloat(iv_random, "rotation", 0f, 360f)

        (mRotateAnimator as ObjectAnimator).duration = 500

        (mRotateAnimator as ObjectAnimator).start()

    }

    /**
     * 权限
     */
    private fun checkPermissions() {
        val needPermissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A granted permission opens the gallery. A denial where a rationale can still be shown
        // gives a short toast. Any other denial is treated as permanent, and the user is sent to
        // system settings.
        PermissionUtils.requestPermissions(this, needPermissions) { permission: Permission ->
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
     * 图库选择
     */
    private fun goToPictureSelectPager() {
        // Single-image picker with camera, square crop and compression. Request code 188 must
        // match the case in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//只选图片
            .theme(R.style.picture_me_style_single)//主题样式
            .imageEngine(PictureImageEngine(0, 0))
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(1)// 单选
            .previewImage(false)// 是否可预览图片 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .imageFormat(".png")
            .enableCrop(true)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .synOrAsy(true)//同步true或异步false 压缩
            .isGif(false)// 是否显示gif图片 true or false
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .withAspectRatio(1, 1)//裁剪比例 1:1
            .hideBottomControls(true)// 是否显示uCrop工具栏
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(188)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 188 is handled. Any exception while reading the result is logged and
        // swallowed, and no upload starts.
        when (requestCode) {
            188 -> {
                try {
                    logger.info("收到图片")
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    // Only the first item is used. The path is chosen this way: cut and not
                    // compressed uses cutPath; neither cut nor compressed uses path; anything
                    // compressed uses compressPath, whether it was cut or not.
                    if (selectList.size > 0) {
                        // 图片选择结果回调
                        val selectedProcessedPath =
                            if (selectList[0].isCut && !selectList[0].isCompressed) {
                                // 裁剪过
                                selectList[0].cutPath
                            } else if (!selectList[0].isCompressed && (!selectList[0].isCut || !selectList[0].isCompressed)) {
                                // 原图
                                selectList[0].path
                            } else {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                selectList[0].compressPath
                            }
                        logger.info("收到图片:$selectedProcessedPath")
                        // This dialog is closed later by the headerPicData or uploadHeadState
                        // observer once the upload reports back.
                        if (!mLoadingDialog.isShowing) {
                            mLoadingDialog.showDialog()
                        }
                        mViewModel?.uploadHead(selectedProcessedPath)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("图片返回出错了")
                }
            }
        }
    }

    /**
     * 判断下一步是否可用
     */
    private fun judgeNextEnable(): Boolean {
        return false
    }

    /**
     * Runs on the main thread and exits the whole app. Delivery depends on isRegisterEventBus
     * returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event: FinishToLoginEvent) {
        ActivitiesManager.INSTANCE.finishApp()
    }

    private fun initTimePicker() {
        // The selectable range runs from 80 to 18 years before today, on the same month and day.
        // For example, with today in year Y, the range runs from year Y-80 to year Y-18.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        var year = selectedDate.get(Calendar.YEAR)
        val month = selectedDate.get(Calendar.MONTH)
        val day = selectedDate.get(Calendar.DAY_OF_MONTH)
        startDate.set(year - 80, month, day)
        val endDate = Calendar.getInstance()
        endDate.set(year - 18, month, day)
        val defaultDate = Calendar.getInstance()
        // The starting position depends on the sex stored in the session, not on the sex selected
        // on screen. Male starts at January 1 of year Y-25, and any other value at January 1 of
        // year Y-22.
        if (SessionUtils.getSex() == "Male") {
            defaultDate.set(year - 25, 0, 1)
        } else {
            defaultDate.set(year - 22, 0, 1)
        }
        //时间选择器 ，自定义布局
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            mViewModel?.birthdayData?.postValue(date)
        })
            .setRangDate(startDate, endDate)
            .setDate(defaultDate)
            .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
            .setCancelColor(GlobalUtils.getColor(R.color.black_333))
            .setOutSideCancelable(true)
            .setLayoutRes(
                R.layout.view_timer_update
            ) { v ->
                if (v == null) {
                    return@setLayoutRes
                }
                v.findViewById<TextView>(R.id.tv_br_title).setBoldPercent()
                v.findViewById<TextView>(R.id.tv_certain).setBoldPercent()
                // The custom confirm button calls returnData, which fires the OnTimeSelectListener
                // above, and then closes the picker.
                v.findViewById<View>(R.id.tv_certain).onClickNew {
                    pvTime?.returnData()
                    pvTime?.dismiss()
                }
            }
            .setSubmitText("完成")
            .setTitleText("选择生日")
            .setTitleSize(16)
            .setSubCalSize(14)
            .setTitleColor(GlobalUtils.getColor(R.color.black_333))
            .setTimeSelectChangeListener(OnTimeSelectChangeListener {
                Log.i(
                    "pvTime",
                    "onTimeSelectChanged"
                )
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            .addOnCancelClickListener(View.OnClickListener {
                Log.i(
                    "pvTime",
                    "onCancelClickListener"
                )
            })
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .setDividerColor(Color.TRANSPARENT)
            .setOutSideColor(0x33000000)
            .build()
        // The back key does not close the picker. Its container is 350dp high, pinned to the
        // bottom and raised above the navigation bar.
        pvTime?.setKeyBackCancelable(false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, dp2px(
                350
            ), Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        params.bottomMargin = ScreenUtils.getCurrentNavigationBarHeight(this)
        pvTime?.dialogContainerLayout?.layoutParams = params
    }

    /**
     * 关闭输入法
     */
    fun closeKeyBoard() {
        ScreenUtils.hideSoftInput(this)
    }

    /**
     * Back does not call super. It only shows the cancel-confirmation fragment that matches the
     * selected sex, so the activity stays open.
     */
    override fun onBackPressed() {
        val sex = if (rl_male.isSelected) "Male" else "Female"
        if (sex != "Female") {
            FillInformationCancelConfirmMaleFragment().show(
                supportFragmentManager,
                "FillInformationCancelConfirmFragment"
            )
        } else {
            FillInformationCancelConfirmFragment().show(
                supportFragmentManager,
                "FillInformationCancelConfirmFragment"
            )
        }
    }

    /**
     * 是否需要监听eventbus
     */
    override fun isRegisterEventBus() = true

    override fun getLayoutId() = R.layout.act_fill_information

}
