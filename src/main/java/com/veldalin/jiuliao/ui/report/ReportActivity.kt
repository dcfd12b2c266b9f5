/*
 * Builds a report from a chosen type, a reason, up to three pictures and optional chat records,
 * and sends it through SaveReportViewModel. Picker results arrive in onActivityResult and fill
 * pics and chatList. submit validates the form and uploads any pictures, then save picks the
 * program form or the user form by programId. saveResult either closes the screen or re-enables
 * the submit button, and onDestroy empties the shared chat selection.
 */
package com.veldalin.jiuliao.ui.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.activity.viewModels
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.bean.forms.SaveReportForm
import com.veldalin.jiuliao.common.bean.forms.SaveReportProgramForm
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.PictureImageEngine
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_report.*

/**
 * 举报（/app/activity/ReportActivity）：举报类型、原因、图片；举报用户时可附上聊天记录（ChatReportActivity）。
 * 参数：TargetUserId 被举报的用户；programId 被举报的动态（有时以动态举报）；
 * 重新举报时 reportTypeStr、reportDetail 为原来的类型与描述；reportType 为预选类型的序号
 */
class ReportActivity : BaseActivity() {

    companion object {
        //举报类型
        private val reportTypes = listOf("色情低俗", "骚扰辱骂", "广告营销", "诈骗", "虚假资料", "其他")

        //最多几张图片
        private const val MAX_PICS = 3
    }

    private val mViewModel: SaveReportViewModel by viewModels()

    private var targetUserId = 0L

    // A non-zero value switches the screen to a program report: the chat evidence row hides and
    // save sends SaveReportProgramForm.
    private var programId = 0L

    //选中图片的本地路径
    private val pics = mutableListOf<String>()

    //选中的聊天记录
    private var chatList: List<ChatContent>? = null

    override fun getLayoutId(): Int = R.layout.activity_report

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "举报")
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        targetUserId = intent.getLongExtra("TargetUserId", 0L)
        programId = intent.getLongExtra("programId", 0L)
        reportTypes.forEach { rg_report_type.addView(RadioButton(this).apply { text = it }) }
        // reportTypeStr wins over reportType. Buttons are added in list order just above, so "诈骗"
        // gives index 3. An unknown string or no extra gives -1; getChildAt then returns null and
        // no button is checked.
        val typeIndex = intent.getStringExtra("reportTypeStr")?.let { reportTypes.indexOf(it) } ?: intent.getIntExtra("reportType", -1)
        (rg_report_type.getChildAt(typeIndex) as? RadioButton)?.isChecked = true
        et_reason.setText(intent.getStringExtra("reportDetail") ?: "")
        // 动态的举报不带聊天记录
        if (programId != 0L) {
            ll_chat_evidence.hide()
        }
        // A failure only re-enables the button; the form, pictures and chats stay, so the user can
        // submit again.
        mViewModel.saveResult.observe(this) {
            if (it.isSuccess()) {
                ToastUtils.show("举报成功")
                finish()
            } else {
                btn_submit.isEnabled = true
            }
        }
    }

    override fun initEvents(rootView: View) {
        tv_add_pic.onClickNew {
            // maxSelectNum below allows only the free slots: with 1 picture held, 2 more can be
            // chosen.
            if (pics.size >= MAX_PICS) {
                ToastUtils.show("最多上传${MAX_PICS}张图片")
                return@onClickNew
            }
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureImageEngine(0, 0))
                    .theme(R.style.picture_me_style_multi)
                    .maxSelectNum(MAX_PICS - pics.size)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        ll_chat_evidence.onClickNew {
            ChatReportActivity.newInstance(this, targetUserId)
        }
        btn_submit.onClickNew {
            submit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing; pictures and chats stay as they were.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // Appends, so picks add up across gallery visits; the compressed path is used when
                // the selector produced one.
                PictureSelector.obtainMultipleResult(data).forEach {
                    pics.add(if (it.isCompressed) it.compressPath else it.path)
                }
                tv_pic_count.text = "${pics.size}/$MAX_PICS"
            }
            ChatReportActivity.ChatReportActivityCode -> {
                // Replaces any earlier selection; a missing extra makes chatList null and the
                // count reads 0.
                chatList = data?.getParcelableArrayListExtra<ChatContent>("ChatReportList")
                tv_chat_count.text = "已选${chatList?.size ?: 0}条"
            }
        }
    }

    private fun submit() {
        // With nothing checked the id is -1, the lookup gives null and type becomes empty, so the
        // type toast fires.
        val type = rg_report_type.findViewById<RadioButton>(rg_report_type.checkedRadioButtonId)?.text?.toString() ?: ""
        val reason = et_reason.text.toString().trim()
        if (type.isEmpty()) {
            ToastUtils.show("请选择举报类型")
            return
        }
        if (reason.isEmpty()) {
            ToastUtils.show("请填写举报原因")
            return
        }
        // Disabled to block double taps while uploading or saving; an upload failure or a failed
        // saveResult enables it again.
        btn_submit.isEnabled = false
        if (pics.isEmpty()) {
            save(type, reason, null)
            return
        }
        // Success needs code 1 and non-null urls; the URLs are joined by commas, so two pictures
        // give "a,b".
        OssUpLoadManager.uploadFiles(pics, "user/report") { code, urls ->
            if (code != 1 || urls == null) {
                ToastUtils.show("图片上传失败")
                btn_submit.isEnabled = true
                return@uploadFiles
            }
            save(type, reason, urls.joinToString(","))
        }
    }

    private fun save(type: String, reason: String, picUrls: String?) {
        if (programId != 0L) {
            mViewModel.saveReportProgram(SaveReportProgramForm(programId, type, reason, picUrls))
        } else {
            // chatList is sent only with a user report, and it may be null.
            mViewModel.saveReport(SaveReportForm(targetUserId, null, type, reason, picUrls, chatList))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //选过的聊天记录只属于这次举报
        GlobalDataPool.msgSelectList.clear()
    }
}
