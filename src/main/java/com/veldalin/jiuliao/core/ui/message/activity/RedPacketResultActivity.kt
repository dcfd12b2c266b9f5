/*
 * Shows the details of one red packet: the sender's avatar and name, the title, how many have been
 * claimed and the list of claimers. The id comes from the intent, and one getDetail call fills
 * everything through the redPacketDetailInfoBean observer.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.RedPacketUserAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.RedPacketResultViewModel

import kotlinx.android.synthetic.main.activity_red_packet_result.*

/**
 * 红包结果页：发红包的人、领取进度和领取的人
 * 参数：RED_ID 红包id
 */
class RedPacketResultActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the red packet id, used both by newInstance and when reading the id
         * back.
         */
        const val RED_ID = "RED_ID"

        fun newInstance(activity: Activity, redId: Int) {
            activity.startActivity(Intent(activity, RedPacketResultActivity::class.java).putExtra(RED_ID, redId))
        }
    }

    private val mViewModel: RedPacketResultViewModel by viewModels()

    private val mAdapter = RedPacketUserAdapter()

    override fun getLayoutId(): Int = R.layout.activity_red_packet_result

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mViewModel.redPacketDetailInfoBean.observe(this) {
            sdv_header.loadImage(it.headPic, 60f, 60f)
            tv_nickname.text = "${it.nickname}的红包"
            tv_title.text = it.title
            // For example, 3 claimed out of 10 shows "已领取3/10个".
            tv_count.text = "已领取${it.receivedRedCnt}/${it.redCnt}个"
            // The claimer list is replaced as a whole each time the detail is delivered.
            mAdapter.setList(it.detailList)
        }
        // A missing extra gives id 0, which is still passed to getDetail.
        mViewModel.getDetail(intent.getIntExtra(RED_ID, 0))
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
    }
}
