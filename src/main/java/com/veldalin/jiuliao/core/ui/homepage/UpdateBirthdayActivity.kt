/*
 * Lets the user change their birthday on a date wheel that shows the chosen date as an age.
 * EditInfoViewModel loads the current profile. Its first emission records the original date and
 * builds the picker inline. Every wheel change updates birthdayData, which refreshes the age
 * label. Confirming saves through UpdateBirthdayViewModel only when the day differs from the
 * original. The save result is posted on EventBus and the screen closes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.EditInfoViewModel
import com.veldalin.jiuliao.core.viewmodel.UpdateBirthdayViewModel
import kotlinx.android.synthetic.main.act_update_birthday.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * 修改生日：滚轮上的日期显示为年龄，确定后保存（没有改动时直接关闭）
 */
class UpdateBirthdayActivity : BaseActivity() {

    private val mViewModel: UpdateBirthdayViewModel by viewModels()

    /** 取我现在的生日 **/
    private val mEditInfoViewModel: EditInfoViewModel by viewModels()

    /**
     * Non-null once built; also used as the "already initialised" marker for the basicInfo
     * observer.
     */
    private var birthdayPicker: TimePickerView? = null

    override fun getLayoutId(): Int = R.layout.act_update_birthday

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "生日"
        mEditInfoViewModel.basicInfo.observe(this, Observer { info ->
            if (birthdayPicker != null) return@Observer
            // A null or empty birthday leaves originalDate null, which makes the picker fall back
            // to a default date.
            mViewModel.originalDate = info.birthday?.takeIf { it.isNotEmpty() }?.let { TimeUtils.string2Date("yyyy-MM-dd", it) }
            mViewModel.originalDate?.let { mViewModel.birthdayData.value = it }
            initBirthdayPicker()
        })
        // The age label follows birthdayData, so every wheel move shows the age for that date.
        mViewModel.birthdayData.observe(this, Observer { tv_age.text = "${TimeUtils.getAgeByDate(it)}岁" })
        mViewModel.processData.observe(this, Observer {
            EventBus.getDefault().post(it)
            finish()
        })
        mEditInfoViewModel.getBasicInfo()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
    }

    private fun initBirthdayPicker() {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        // 18 到 80 岁
        val startDate = Calendar.getInstance().apply { set(year - 80, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) }
        val endDate = Calendar.getInstance().apply { set(year - 18, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) }
        val selectedDate = Calendar.getInstance()
        val original = mViewModel.originalDate
        if (original != null) {
            selectedDate.time = original
        } else {
            // Default when there is no saved birthday: January 1 (month 0) of 25 years ago when
            // getSex() is "Male", otherwise of 22 years ago.
            selectedDate.set(if (SessionUtils.getSex() == "Male") year - 25 else year - 22, 0, 1)
            // Pushed to birthdayData so the age label shows the default before the wheel is
            // touched.
            mViewModel.birthdayData.value = selectedDate.time
        }
        // The select listener fires from returnData(), which only the custom confirm button in the
        // layout calls.
        birthdayPicker = TimePickerBuilder(this, OnTimeSelectListener { date, _ -> save(date) })
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.view_timer_update, CustomListener { v ->
                    v.findViewById<View>(R.id.tv_certain).onClickNew { birthdayPicker?.returnData() }
                })
                .setDecorView(frame)
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { mViewModel.birthdayData.value = it })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(false)
                .build()
        // The back key does not dismiss the embedded picker.
        birthdayPicker?.setKeyBackCancelable(false)
        birthdayPicker?.show()
    }

    private fun save(date: Date) {
        // Both dates are formatted with the same pattern, so only the formatted parts are
        // compared.
        val birthday = TimeUtils.formatTime(date.time, TimeUtils.TIME_FORMAT_YEAR_2)
        val original = mViewModel.originalDate?.let { TimeUtils.formatTime(it.time, TimeUtils.TIME_FORMAT_YEAR_2) }
        // With no original date, `original` is null and never equals the string, so the birthday
        // is always saved.
        if (birthday == original) {
            finish()
        } else {
            mViewModel.updateBirthday(birthday)
        }
    }
}
