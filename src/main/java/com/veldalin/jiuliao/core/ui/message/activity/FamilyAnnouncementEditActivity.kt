/*
 * Screen for editing a family announcement. Callers open it through newInstance with a family id
 * and the current text. initViews fills the editor and hands the id to the view model. The
 * header's operation button sends the edited text to editAnnouncement, and the screen closes once
 * the view model's finishFlag emits true.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyAnnouncementEditViewModel

/**
编辑家族公告页面
 */
class FamilyAnnouncementEditActivity : BaseActivity() {

    companion object {

        const val FAMILY_ID = "FAMILY_ID"

        const val CONTENT = "CONTENT"


        /**
         * Extras are added and the activity started only when ForceUtils.activityMatch accepts the
         * intent; otherwise the call does nothing.
         */
        fun newInstance(act: Activity, family: Long , content:String) {
            val toGrade = Intent(act, FamilyAnnouncementEditActivity::class.java)
            if (ForceUtils.activityMatch(toGrade)) {
                toGrade.putExtra(FAMILY_ID, family)
                toGrade.putExtra(CONTENT, content)
                act.startActivity(toGrade)
            }

        }
    }


    private val mFamilyAnnouncementEditViewModel: FamilyAnnouncementEditViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.act_family_announcement_edit

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val pagerHeader = findViewById<HeaderPageView>(R.id.pagerHeader)
        pagerHeader.textTitle.text = "编辑公告"
        pagerHeader.textOperation.show()
        pagerHeader.textOperation.text = "发布公告"
        pagerHeader.textOperation.setBackgroundResource(R.drawable.bg_solid_btn5)
        pagerHeader.textOperation.setTextSize(12f)
        pagerHeader.textOperation.setTextColor(GlobalUtils.getColor(R.color.white))

        initViewModel()
        val et = findViewById<EditText>(R.id.et)
        // A missing CONTENT extra leaves the editor empty.
        et.setText(intent?.getStringExtra(CONTENT) ?: "")
        // A missing FAMILY_ID extra gives familyId the value 0.
        mFamilyAnnouncementEditViewModel.familyId =intent?.getLongExtra(FAMILY_ID ,0)?:0

    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        val pagerHeader = findViewById<HeaderPageView>(R.id.pagerHeader)
        pagerHeader.imageViewBack.onClickNew {
            finish()
        }
        pagerHeader.textOperation.onClickNew {
            // The text is read when the button is tapped, so edits made after the editor was
            // filled are sent.
            mFamilyAnnouncementEditViewModel.editAnnouncement(findViewById<EditText>(R.id.et).text.toString())
        }
    }


    private fun initViewModel() {
        mFamilyAnnouncementEditViewModel.finishFlag.observe(this) {
            // Comparing with true ignores false and null emissions, so only a true value closes
            // the page.
            if (it==true){
                finish()
            }
        }
    }


}
