/*
 * Runs one screen that either creates a new family or edits an existing one, chosen by the ID
 * extra: 0 means create, any other value means edit. In create mode it asks for location
 * permission and tries to get a location fix; the user can also pick a city from a two-level
 * province/city picker built from view model data. It then submits the name, description, cover
 * and location. In edit mode it loads the current info through the view model, locks fields the
 * server marks as limited, and submits an update. Results come back through LiveData observed in
 * initViewModel, which dismisses the shared loading dialog and closes the screen on success.
 * mFamilyId is set only in setHeader, so the code relies on that running before initViews and
 * initEvents read it.
 */
package com.veldalin.jiuliao.core.ui.create_family

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.EditCityBean
import com.veldalin.jiuliao.common.bean.beans.EditHomeTownBean
import com.veldalin.jiuliao.common.bean.beans.FamilyEditInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.rxpermission.RxPermissions
import com.veldalin.jiuliao.core.R
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import com.veldalin.maplib.MapListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import java.util.Collections
import kotlinx.android.synthetic.main.act_family_create.*
import org.jetbrains.anko.textColor

class FamilyCreateActivity : BaseVMActivity<FamilyCreateViewModel>() {

    /**
     * Every branch on this screen compares it with 0L to pick between create and edit behaviour.
     */
    private var mFamilyId = 0L

    private lateinit var mLocationService: LocationService
    /**
     * Turns true when the name or description differs from the loaded info, or when a cover is
     * picked. It is never reset to false, and it alone enables the save button in edit mode.
     */
    private var hasChange: Boolean = false
    /**
     * Local file path of the picked cover, empty until the user picks an image. In create mode an
     * empty value keeps the button disabled; in edit mode it is passed to familyUpdate even when
     * empty.
     */
    private var currentCover: String = ""

    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Set only by a successful location fix. Creation needs either this or currentSelectCityId to
     * be non-null.
     */
    private var currentLocation: LocationBean? = null

    override fun getLayoutId(): Int = R.layout.act_family_create
    override fun setHeader() {
        mFamilyId = intent.getLongExtra(IntentParamKey.ID.name, 0L)
        if (mFamilyId == 0L) {
            header_page_view.textTitle.text = "创建家族"
        } else {
            header_page_view.textTitle.text = "编辑家族信息"
        }
        header_page_view.imageViewBack.onClickNew {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        mLocationService = LocationService(applicationContext)
        if (mFamilyId == 0L) {
            ct_location.show()
            tv_bottom_tips.text = "温馨提示：建议选择的位置与您所在的城市为同一城市，否则创建家族后，可能无法在同城中看到自己的家族哦。"
            tv_update_cover_tips.hide()
            tv_update_name_tips.hide()
            tv_create_family.text = "创建家族"
            checkLocationPermission()
        } else {
            ct_location.hide()
            tv_bottom_tips.text = "温馨提示:频繁修改家族信息可能导致家族成员找不到家族,请谨慎修改。家族名称、家族封面等信息每周仅可修改一次。"
            tv_create_family.text = "保存"
            // The loaded info arrives later through the familyInfo observer, which calls renderUi,
            // while loading and error states go through showLoadState.
            mViewModel.queryData(mFamilyId)
        }
    }

    override fun initEvents(rootView: View) {
        et_family_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This counts as a change only once loaded info exists, so in create mode
                // hasChange stays false. When renderUi calls setText, this watcher also fires, but
                // the text equals the loaded value, so nothing is marked changed.
                mViewModel.familyInfo.value?.t?.familyName?.let {
                    if (s != null && it != s.toString()) {
                        hasChange = true
                    }
                }

                checkApplyBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_family_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as the name watcher, applied to the description.
                mViewModel.familyInfo.value?.t?.familyDesc?.let {
                    if (s != null && it != s.toString()) {
                        hasChange = true
                    }
                }
                checkApplyBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        sdv_family_logo.onClickNew {
            goToPictureSelectPager()
        }
        tv_create_family.onClickNew {
            startApply()
        }
        ct_location.onClickNew {
            // The picker is built lazily: the first tap fetches home-town data and the
            // homeTownData observer builds and shows the picker. Later taps only reopen it.
            if (cityOptions == null) {
                if (!mLoadingDialog.isShowing) {
                    mLoadingDialog.showDialog()
                }
                mViewModel.queryHomeTownInfo()
            } else {
                cityOptions!!.show()
            }
        }
    }

    /**
     * In create mode, all three inputs must be non-empty. For example, a picked cover with name
     * "A" and an empty description leaves the button disabled. In edit mode, any recorded change
     * enables it.
     */
    private fun checkApplyBtnState() {
        if (mFamilyId == 0L) {
            var allRight = true
            allRight = allRight && currentCover.isNotEmpty()
            allRight = allRight && et_family_name.text.isNotEmpty()
            allRight = allRight && et_family_description.text.isNotEmpty()

            tv_create_family.isEnabled = allRight
        } else {
            tv_create_family.isEnabled = hasChange
        }
    }

    /**
     * City ID chosen in the picker. A picker choice does not clear currentLocation, so
     * familyCreate may receive both values.
     */
    private var currentSelectCityId: Int? = null

    private fun startApply() {
        if (mFamilyId == 0L) {
            // Empty fields are sent as null rather than as empty strings.
            val name: String? = if (et_family_name.text.isNotEmpty()) et_family_name.text.toString() else null
            val desc: String? = if (et_family_description.text.isNotEmpty()) et_family_description.text.toString() else null
            // Creation is refused until the user has either a location fix or a picked city.
            if (currentLocation == null && currentSelectCityId == null) {
                ToastUtils.show("请先选择位置")
                return
            }
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showDialog()
            }
            mViewModel.familyCreate(name, desc, currentCover, currentSelectCityId, currentLocation)
        } else {
            val name: String? = if (et_family_name.text.isNotEmpty()) et_family_name.text.toString() else null
            val desc: String? = if (et_family_description.text.isNotEmpty()) et_family_description.text.toString() else null
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showDialog()
            }
            // Updates skip the location check and send only name, description and cover.
            mViewModel.familyUpdate(mFamilyId, name, desc, currentCover)
        }
    }

    private fun checkLocationPermission() {
        // requestEachCombined emits one result for both permissions: granted only when both are
        // granted, and rationale when any denied one can still be asked for again.
        RxPermissions(this)
            .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe({ permission ->
                if (permission.granted) {
                    logger.info("获取权限成功")
                    startLocation()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    logger.info("获取定位被拒绝")
                    // Both kinds of denial fall back to the grey "select location" label, so the
                    // user can use the picker instead.
                    showLocationUi()
                } else {
                    logger.info("获取定位被永久拒绝")
                    showLocationUi()
                }
            }, { (it as java.lang.Throwable).printStackTrace() })
    }

    private fun startLocation() {
        // This in-progress text also acts as a marker: onRestart checks it to decide whether an
        // interrupted lookup should resume.
        tv_location.text = "定位中"
        mLocationService.registerListener(object : MapListener {
            override fun GetLocationSuccess(location: LocationBean?) {
                location?.let {
                    // Stops after the first non-null fix, so the location is recorded once. Null
                    // fixes are ignored and locating continues.
                    stopLocation()
                    currentLocation = it
                    showLocationUi(location.city)
                }
            }

            override fun GetLocationFault(it: Int?) {
                showLocationUi()
            }

        })
        mLocationService.start()
    }

    private fun stopLocation() {
        mLocationService.stop()
        mLocationService.unregisterListener()
    }

    /**
     * Location updates and the listener are released on every stop. onRestart resumes them only
     * when the lookup never finished.
     */
    override fun onStop() {
        super.onStop()
        stopLocation()
    }

    override fun onRestart() {
        super.onRestart()
        // Resumes only in create mode with no fix and the label still showing the in-progress
        // text. A city picked from the picker, or a failed lookup, changes the label and prevents
        // the restart.
        if (mFamilyId == 0L && currentLocation == null && tv_location.text.toString() == "定位中") {
            startLocation()
        }
    }

    /**
     * A null argument shows the grey prompt; a city name is shown in the accent colour. Both the
     * location fix and the picker selection use this to show their result.
     */
    private fun showLocationUi(location: String? = null) {
        if (location == null) {
            tv_location.show()
            tv_location.textColor = GlobalUtils.getColor(R.color.black_999)
            tv_location.text = "选择位置"
        } else {
            tv_location.show()
            tv_location.textColor = GlobalUtils.getColor(R.color.colorAccent_lib)
            tv_location.text = location
        }
    }

    private fun initViewModel() {
        mViewModel.familyCreateResult.observe(this, Observer {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
            // On failure only the dialog is dismissed, and the screen stays open for another try.
            if (it.isSuccess()) {
                ToastUtils.show(" 申请创建家族成功，等待审核")
                finish()
            }
        })
        mViewModel.familyUpdateResult.observe(this, Observer {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
            if (it.isSuccess()) {
                ToastUtils.show("保存成功，等待审核")
                finish()
            }
        })
        mViewModel.homeTownData.observe(this, Observer<EditHomeTownBean> {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
            // The picker is built once from the first emission; later emissions only reshow it.
            if (cityOptions == null) {
                initCityOptionPicker(it.cityConfigList)
            }
            cityOptions?.show()
        })
        mViewModel.familyInfo.observe(this, Observer<ReactiveData<FamilyEditInfo>> {
            // Only successful results are rendered. Failures appear through showLoadState's error
            // page, which offers a retry.
            if (it.isSuccess()) {
                renderUi(it.requireT())
            }
        })
    }

    /**
     * Fills the form with the loaded info. Each non-empty prompt from the server is shown next to
     * its field and disables that field; an empty prompt hides the tip and re-enables the field.
     */
    private fun renderUi(it: FamilyEditInfo) {
        tv_bottom_tips.text = it.prompt
        sdv_family_logo.loadImage(it.coverPic, 80f, 80f)
        et_family_name.setText(it.familyName)
        et_family_description.setText(it.familyDesc)
        // Moves the cursor to the end of the loaded name.
        et_family_name.setSelection(et_family_name.length())
        if (it.coverPicPrompt.isNotEmpty()) {
            tv_update_cover_tips.show()
            tv_update_cover_tips.text = it.coverPicPrompt
            sdv_family_logo.isEnabled = false
        } else {
            tv_update_cover_tips.hide()
            sdv_family_logo.isEnabled = true
        }
        if (it.familyNamePrompt.isNotEmpty()) {
            tv_update_name_tips.show()
            tv_update_name_tips.text = it.familyNamePrompt
            et_family_name.isEnabled = false
        } else {
            tv_update_name_tips.hide()
            et_family_name.isEnabled = true
        }
        if (it.familyDescPrompt.isNotEmpty()) {
            tv_update_dsc_tips.show()
            tv_update_dsc_tips.text = it.familyDescPrompt
            et_family_description.isEnabled = false
        } else {
            tv_update_dsc_tips.hide()
            et_family_description.isEnabled = true
        }
    }

    private fun goToPictureSelectPager() {
        // Opens a single-image gallery with the camera enabled, 1:1 cropping and compression. The
        // result returns under request code 188, which onActivityResult matches.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(PictureMimeType.PNG)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .freeStyleCropEnabled(false)
            .isDragFrame(false)
            .compress(true)//是否压缩
            .synOrAsy(true)// 是同步还是异步压缩
            .glideOverride(120, 120)//动态修改Glide加载到内存中的大小
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)
            .isDragFrame(false)
            .forResult(188)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val result = PictureSelector.obtainMultipleResult(data)
            result.forEach {
                Log.i("图片-----》", it.path)
            }
            // Only the first selected item is used, because single selection mode is set.
            val localDataInfo = result.firstOrNull()

            localDataInfo?.let {
                // Chooses which file to keep. A cropped but uncompressed image uses cutPath; any
                // compressed image uses compressPath; otherwise the original path is used. For
                // example, isCut=true with isCompressed=true takes the compressPath branch.
                currentCover = when {
                    localDataInfo.isCut && !localDataInfo.isCompressed -> {
                        localDataInfo.cutPath
                    }
                    localDataInfo.isCompressed || localDataInfo.isCut && localDataInfo.isCompressed -> {
                        localDataInfo.compressPath
                    }
                    else -> {
                        localDataInfo.path
                    }
                }
                // Picking any image counts as a change, even if it is the same picture as before.
                hasChange = true
                checkApplyBtnState()
                ImageUtils.loadNativeFilePath(sdv_family_logo, currentCover, 80f, 80f)
            }
        }
    }

    /**
     * Null until initCityOptionPicker runs; the location click handler and the homeTownData
     * observer use null to mean "not built yet".
     */
    var cityOptions: OptionsPickerView<EditCityBean>? = null
    private val provinceItems: MutableList<EditCityBean> = mutableListOf()
    /**
     * cityItems[i] holds the cities of provinceItems[i]. The two lists must keep matching indexes,
     * because the select listener uses one index pair for both.
     */
    private val cityItems: MutableList<MutableList<EditCityBean>> = mutableListOf()
    private fun initCityOptionPicker(cityList: MutableList<EditCityBean>) {
        // Sorting by provinceOrderNum places cities of the same province next to each other. The
        // loop below can then start a new group whenever it meets a province not yet seen.
        Collections.sort(cityList, object : Comparator<EditCityBean?> {
            override fun compare(o1: EditCityBean?, o2: EditCityBean?): Int {
                return if (o1 != null && o2 != null) {
                    o1.provinceOrderNum - o2.provinceOrderNum
                } else {
                    0
                }
            }
        })
        var existList: MutableList<String> = mutableListOf()
        var tempList: MutableList<EditCityBean> = mutableListOf()
        // Example: a sorted list [P1:a, P1:b, P2:c] produces provinceItems [P1, P2] and cityItems
        // [[a, b], [c]]. The last group is added after the loop.
        for (bean in cityList) {
            val province = bean.province
            if (!existList.contains(province)) {
                if (tempList.isNotEmpty()) {
                    cityItems.add(tempList)
                }
                tempList = mutableListOf()
                existList.add(province)

                // Province entries reuse EditCityBean and carry the province name in the city
                // field.
                val cityBean = EditCityBean().apply {
                    this.city = province
                }
                provinceItems.add(cityBean)
            }
            tempList.add(bean)
        }
        if (tempList.isNotEmpty()) {
            cityItems.add(tempList)
        }

        cityOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val city = cityItems.getOrNull(options1)?.getOrNull(option2)
                if (city != null) {
                    currentSelectCityId = city.cityId
                    showLocationUi(city.city)
                }
            })
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))//设置分割线的颜色
            .setSelectOptions(0, 1)//默认选中项
            .setBgColor(Color.WHITE)
            .isDialog(true)
            .setTitleBgColor(Color.DKGRAY)
            .setTitleColor(Color.LTGRAY)
            .setCancelColor(Color.YELLOW)
            .setSubmitColor(Color.YELLOW)
            .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))//设置选中项文字颜色
            .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
            .setLayoutRes(R.layout.dialog_edit_city, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvCertain = v.findViewById<View>(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        // The custom confirm button calls returnData, which fires the select
                        // listener with the current wheel positions, and then closes the picker.
                        cityOptions?.returnData()
                        cityOptions?.dismiss()
                    }
                }
            })
            .setItemVisibleCount(7) //设置可见个数
            .setLineSpacingMultiplier(2.0f) //设置倍数
            .isAlphaGradient(true) //设置字体颜色渐变
            .isRestoreItem(true) //切换时还原item选择位置
            .isCenterLabel(false)
            .setOutSideColor(0x33000000) //设置外部遮罩颜色
            .build<EditCityBean>()
        // Links the two wheels, so the city wheel shows the cities of the chosen province.
        cityOptions?.setPicker(provinceItems, cityItems)

        //弹窗自定义属性闭包
        cityOptions?.dialog?.let { dialog ->
            val layoutParams = FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                dp2px(320f),
                Gravity.BOTTOM
            )
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            cityOptions?.dialogContainerLayout?.layoutParams = layoutParams
            dialog.window?.run {
                //设置弹窗入场动画
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.3f)
            }
        }
    }

    /**
     * Drives the page's state view. On error, the retry button queries the same family again,
     * which in turn feeds the familyInfo observer.
     */
    override fun showLoadState(netState: NetState) {
        when (netState.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showSuccess()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryData(mFamilyId)
                })
            }
        }
    }
}
