/*
 * Lets the user edit their education level, enrolment year and school, then save them. The school
 * is picked from search results that follow the text field. The view model's schoolData fills the
 * form and supplies the education options. Typing clears the picked school and searches again. A
 * list tap picks a school and writes its name back into the field. The `filling` flag keeps that
 * write-back from firing another search. Saving posts a SchoolInfo built from the form, then the
 * save result, and closes the screen.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.EducationBean
import com.veldalin.jiuliao.common.bean.beans.SchoolBean
import com.veldalin.jiuliao.common.bean.beans.SchoolInfo
import com.veldalin.jiuliao.common.bean.beans.SingleSchool
import com.veldalin.jiuliao.common.bean.forms.SaveSchoolForm
import com.veldalin.jiuliao.common.bean.forms.SchoolForm
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.SchoolAdapter
import com.veldalin.jiuliao.core.viewmodel.SchoolViewModel
import com.veldalin.jiuliao.core.widgets.optionsPicker
import kotlinx.android.synthetic.main.act_school.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 我的学校：学历、入学年份，学校按名称搜索后从列表里选；保存后通知编辑资料页（SchoolInfo）
 */
class SchoolActivity : BaseActivity() {

    private val mViewModel: SchoolViewModel by viewModels()

    private val mAdapter = SchoolAdapter()

    /** 选中的学历、学校（没选时为空，保存时不改）、入学年份 **/
    private var education: EducationBean? = null
    /**
     * Set only by a list tap and cleared by any user edit; when null, schoolName() falls back to
     * the school loaded from schoolData.
     */
    private var school: SingleSchool? = null
    /**
     * Enrolment year as picker text; empty means not filled and is sent as null on save.
     */
    private var startYear = ""

    /** 回填输入框时不搜索 **/
    private var filling = false

    override fun getLayoutId(): Int = R.layout.act_school

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "学校"
        header_page.textOperation.text = "保存"
        header_page.textOperation.show()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // Each schoolData emission overwrites the education, year and school field shown on
        // screen.
        mViewModel.schoolData.observe(this, Observer { showSchool(it) })
        mViewModel.schoolList.observe(this, Observer { mAdapter.setList(it) })
        mViewModel.saveResult.observe(this, Observer {
            // The posted school name comes from schoolName(), so an unchanged school still reaches
            // listeners with its loaded name.
            EventBus.getDefault().post(SchoolInfo(education?.educationText ?: "", education?.educationCode ?: "", schoolName(), startYear))
            EventBus.getDefault().post(it)
            finish()
        })
        mViewModel.initSchool()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        et_school.doAfterTextChanged {
            // setText in fillSchool also fires this listener; without the flag, a list tap would
            // search again and reset `school` to null straight after setting it.
            if (filling) return@doAfterTextChanged
            // Any real edit drops the picked school, so saving later needs either a fresh pick or
            // text that equals the loaded name.
            school = null
            val name = it.toString().trim()
            if (name.isEmpty()) {
                mAdapter.setList(null)
            } else {
                // The search is narrowed by the currently chosen education code, which is null
                // when none is chosen.
                mViewModel.querySchool(SchoolForm(name, education?.educationCode))
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            school = item
            fillSchool(item.schoolName)
            mAdapter.setList(null)
        }
        ll_education.onClickNew {
            // The picker opens only after schoolData has loaded, because its options are that
            // bean's configList.
            val list = mViewModel.schoolData.value?.configList ?: return@onClickNew
            optionsPicker<EducationBean>("学历") { options1, _ ->
                list.getOrNull(options1)?.let {
                    education = it
                    tv_education.text = it.educationText
                }
            }.apply { setPicker(list) }.show()
        }
        ll_start_year.onClickNew {
            val thisYear = Calendar.getInstance().get(Calendar.YEAR)
            // Sixty-one entries, from the current year down to sixty years earlier; picker index 0
            // is the current year.
            val years = (thisYear downTo thisYear - 60).map { it.toString() }
            optionsPicker<String>("入学年份") { options1, _ ->
                years.getOrNull(options1)?.let {
                    startYear = it
                    tv_start_year.text = it
                }
            }.apply { setPicker(years) }.show()
        }
        header_page.textOperation.onClickNew {
            // 学校须从搜索结果里选（或保留原来的）
            val name = schoolName()
            // For example, with a loaded school "A": if the user types "AB" and deletes back to
            // "A", `school` is null but the fallback name "A" matches the text, so the save goes
            // ahead with a null schoolId.
            if (name.isEmpty() || et_school.text.toString().trim() != name) {
                ToastUtils.show("请选择学校")
                return@onClickNew
            }
            // Fields the user left unset go out as null.
            mViewModel.saveSchool(SaveSchoolForm(education?.educationCode, school?.schoolId, startYear.ifEmpty { null }))
        }
    }

    private fun schoolName(): String = school?.schoolName ?: mViewModel.schoolData.value?.school ?: ""

    private fun showSchool(bean: SchoolBean) {
        // The education shown is the config entry whose code equals the saved code; with no match
        // it is null and the placeholder text shows.
        education = bean.configList.firstOrNull { it.educationCode == bean.education }
        tv_education.text = education?.educationText ?: "未填写"
        startYear = bean.startYear
        tv_start_year.text = startYear.ifEmpty { "未填写" }
        fillSchool(bean.school)
    }

    private fun fillSchool(name: String) {
        // Set and cleared around setText so the text listener can tell a programmatic fill from
        // user input.
        filling = true
        et_school.setText(name)
        et_school.setSelection(name.length)
        filling = false
    }
}
