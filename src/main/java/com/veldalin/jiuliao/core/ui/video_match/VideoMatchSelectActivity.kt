/*
 * Lets the user pick a partner from the list the match view model holds. On open it reads
 * matchSelectListInfo once, and if that is null it closes at once. Otherwise it fills the price
 * line and the list. Tapping a row sends chooseCallUser with that user's id, and a new successful
 * chooseResultInfo closes the page.
 */
package com.veldalin.jiuliao.core.ui.video_match

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.VideoMatchSelectAdapter
import kotlinx.android.synthetic.main.activity_video_match_select.*

/**
 * 选择视频匹配对象：列出 VideoMatchList 推送的用户（matchSelectListInfo），点一位即选择（chooseCallUser）；
 * 选中后服务端以 VideoMatchSuccess 通知，通话页随之打开
 */
class VideoMatchSelectActivity : BaseActivity() {

    private val mViewModel = HuanViewModelManager.videoMatchViewModel

    // Created lazily, on first use in initViews, after the null check on the list has passed.
    private val adapter by lazy { VideoMatchSelectAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_video_match_select

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 跳转后不久 resetData 会清空 matchSelectListInfo，打开时就取下列表
        val info = mViewModel.matchSelectListInfo.value
        if (info == null) {
            finish()
            return
        }
        // The price string takes the bean count and the minute count as its two format arguments,
        // in that order.
        textSelectPrice.text = getString(R.string.video_match_select_price, info.beans, info.minute)
        recyclerSelect.layoutManager = LinearLayoutManager(this)
        recyclerSelect.adapter = adapter
        adapter.setList(info.matchUserInfos)
        mViewModel.chooseResultInfo.observe(this, Observer {
            // Only results passing isNew() are handled, so a choice result the shared view model
            // already holds is not acted on again when this observer attaches.
            if (it == null || !it.isNew()) return@Observer
            // 选中后等 VideoMatchSuccess 打开通话页；失败的原因 dataConvert 已提示
            if (it.isSuccess()) finish()
        })
    }

    override fun initEvents(rootView: View) {
        adapter.onAdapterClickNew { _, _, position ->
            adapter.getItemOrNull(position)?.let { mViewModel.chooseCallUser(it.userId) }
        }
    }
}
