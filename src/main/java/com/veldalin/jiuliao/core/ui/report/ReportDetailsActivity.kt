/*
 * Shows the details of one report. The report id arrives as an intent extra, and initViews passes
 * it to ReportViewModel.queryReportDetail. Each non-null itemData value then redraws the status
 * icon, the texts, the single action button and the photo grid. The action button does different
 * things by status: it revokes an ongoing report, opens the recovery details for a valid finished
 * one, or routes to the report screen with the old data for an invalid one. Whenever needRefresh
 * emits, the same id is queried again.
 */
package com.veldalin.jiuliao.core.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PhotoAdapter

import kotlinx.android.synthetic.main.activity_repotr_center_details.*

import org.jetbrains.anko.startActivity

class ReportDetailsActivity : BaseActivity() {

    companion object {
        /**
         * The id extra is added and the activity started only when
         * ForceUtils.activityMatch(intent) returns true; otherwise the call does nothing. The
         * "REPORT_ID" key must match the one read in initViews.
         */
        fun newInstance(act: Activity, reportId: String) {
            val intent = Intent(act, ReportDetailsActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("REPORT_ID", reportId)
                act.startActivity(intent)
            }
        }
    }


    private val adapter by lazy { PhotoAdapter() }
    /**
     * Stays empty when the extra is missing, and that empty id is still sent to queryReportDetail.
     */
    private var mReportId = ""

    private val mReportViewModel: ReportViewModel by viewModels()
    override fun getLayoutId(): Int = R.layout.activity_repotr_center_details

    override fun setHeader() {
        // The status bar is made transparent, so the header's top margin is set to the status bar
        // height to keep it below the bar.
        StatusBarUtil.setTransparent(this)
        (header_page_view.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(this)
        header_page_view.imageViewBack.onClickNew {
            onBackPressed()
        }
        header_page_view.textTitle.text = "举报详情"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mReportId = (intent.getStringExtra("REPORT_ID")) ?: ""
        // The query starts before the observers are registered. LiveData hands its latest value to
        // an observer once it becomes active, so an early result still reaches the screen.
        mReportViewModel.queryReportDetail(mReportId)

        initViewModel()

        view_tag.hide()
        btn_report.hide()
        tv_status.text = "举报信息"
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        tv_evidence_example.onClickNew {
            WebActivity.startWeb(this, WebUrlConstant.REPORT_SIMPLE_URL)
        }

        btn_action.onClickNew {
            // The current itemData is read at click time. Null data or any other status makes the
            // click do nothing, and these branches match the cases where the observer shows
            // btn_action.
            when (mReportViewModel.itemData.value?.status) {
                "Sober", "Processing", "Wait" -> {
                    // 撤销举报
                    mReportViewModel.revokeReport(mReportId)
                }
                "Done" -> {
                    // A null effect returns from the click lambda, and only "Enable" and "Disable"
                    // lead to an action.
                    when (mReportViewModel.itemData.value?.effect ?: return@onClickNew) {
                        "Enable" -> {
                            //打开追回详情
                            startActivity<CatchBackDetailActivity>(IntentParamKey.ID.name to mReportViewModel.itemData.value?.recoverId)
                        }
                        "Disable" -> {
                            val bundle = Bundle()
                            // The `!!` relies on the value that was non-null when the status was
                            // checked, read again within the same click.
                            val info = mReportViewModel.itemData.value!!
                            bundle.putLong("TargetUserId", info.targetUserId)
                            bundle.putString("reportTypeStr", info.reportType)
                            bundle.putString("reportDetail", info.detail)
                            // Navigates by route path and passes the previous target user id,
                            // report type and detail as extras.
                            ARouter.getInstance()
                                .build("/app/activity/ReportActivity")
                                .with(bundle)
                                .navigation()
                        }
                    }
                }
            }

        }

    }

    private fun initViewModel() {
        //监听刷新数据
        mReportViewModel.needRefresh.observe(this, Observer {
            //刷新数据
            mReportViewModel.queryReportDetail(mReportId)
        })

        mReportViewModel.itemData.observe(this, Observer {
            // A null value is ignored and leaves the previous display in place.
            if (it == null) return@Observer
            //初始化状态
            tv_evidence_example.hide()
            // Both views are hidden first so each state shows only what its own branch turns back
            // on. A status outside these branches, or "Done" with another effect, leaves both
            // hidden and keeps the previous icon.
            btn_action.hide()
            when (it.status) {
                "Sober",
                "Processing", "Wait" -> {
                    // 进行中
                    iv_report.setImageResource(R.mipmap.icon_report_status_3)
                    btn_action.text = "撤销举报"
                    btn_action.show()
                }
                "Done" -> {
                    when (it.effect) {
                        "Enable" -> {
                            val status_id = mReportViewModel.itemData.value?.recoverId

                            //有效
                            iv_report.setImageResource(R.mipmap.icon_report_status_2)
                            // For example, a null recoverId or 0 hides the button, while 5 shows
                            // it.
                            if (status_id != null && status_id > 0L) {
                                btn_action.text = "追回详情"
                                btn_action.show()
                            } else {
                                btn_action.hide()
                            }
                        }
                        "Disable" -> {
                            //无效
                            iv_report.setImageResource(R.mipmap.icon_report_status_1)
                            btn_action.text = "补充举报证据"
                            tv_evidence_example.show()
                            btn_action.show()
                        }
                    }
                }
                "Revoke" -> {
                    // 已经撤回
                    iv_report.setImageResource(R.mipmap.icon_report_status_4)
                }
            }

            // These texts are set for every non-null value, whatever the status.
            tv_status_det.text = it.statusName
            tv_content.text = it.statusContent
            tv_time.text = it.createTime

            //举报目标
            tv_report_target.text = it.targetNickName
            //举报类型
            tv_report_type.text = it.reportType
            tv_report_detail.text = it.detail

            //图片
            val pics = it.pics
            // A null or empty list skips the whole grid setup.
            if (!pics.isNullOrEmpty()) {
                adapter.setList(pics)
                // Three columns. The layout manager, click listener and adapter are assigned again
                // on every update.
                rv_photos.layoutManager = GridLayoutManager(this, 3)
                adapter.setOnItemClickListener { _, _, position ->
                    val urls = it.pics!!.map { pic -> StringHelper.getOssImgUrl(pic) }
                    ImageActivity.start(this@ReportDetailsActivity, position, urls)
                }
                rv_photos.adapter = adapter
                // Turns off nested scrolling for the grid, so it does not take part in its
                // parent's nested scrolling.
                rv_photos.isNestedScrollingEnabled = false
            }
        })

    }
}
