/*
 * Shows a bottom sheet that lists headline messages, with a flipping header of top messages above
 * the list. On each start it attaches the view-model observers once, shows the loading state and
 * asks the view model for the list. A headList result then goes to loadDataSuccess or to the error
 * state, and each topList item is pushed into headLineView. Tapping a row opens that row's touch
 * target and closes the sheet. The help label opens the view model's rule value in a web page.
 */
package com.veldalin.jiuliao.core.ui.dialog

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageInPx
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.HomeFlipHeadlineView
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.HeadLineListViewModel
import com.facebook.drawee.view.SimpleDraweeView
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_headline_list.*

class HeadLineMsgListFragment : BaseBottomSheetFragment() {
    // Scoped to this fragment, so headList and topList keep their values across stop and start of
    // the sheet.
    private val mViewModel: HeadLineListViewModel by viewModels()

    // Guards initViewModel so repeated onStart calls do not add observers, which would push each
    // topList item into headLineView once per extra observer.
    private var observersAttached = false

    override fun getLayoutId(): Int = R.layout.fragment_headline_list

    // Observers are attached once; the list is requested on every start, so the loading state shows
    // each time the sheet becomes visible until headList posts a result.
    override fun onStart() {
        super.onStart()
        if (!observersAttached) {
            initViewModel()
            observersAttached = true
        }
        state_pager_view.background = null
        state_pager_view.showLoading()
        mViewModel.queryList()
    }

    override fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
        adapter.onAdapterClickNew { _, _, i ->
            val itemOrNull = adapter.getItemOrNull(i)
            itemOrNull ?: return@onAdapterClickNew
            val tpl = itemOrNull.tpl
            // A null textTouch makes the tap do nothing; otherwise the touch is opened first and
            // then the sheet is dismissed.
            tpl.textTouch?.let {
                AppHelper.openTouch(it, tpl.touchValue, sourceType = "Headline")
                dismiss()
            }
        }

        tv_help.onClickNew {
            // The tap is ignored until the view model has posted a rule value.
            val value = mViewModel.rule.value ?: return@onClickNew
            WebActivity.startWeb(requireActivity(), value)
        }
        headLineView.flipListener = object : HomeFlipHeadlineView.FlipListener {
            override fun flip(tpl: HomeHeadLineMessageBean?) {
                if (tpl != null){
                    // Callbacks that arrive while the sheet is below RESUMED are dropped, so
                    // tv_time keeps its last value.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // A missing context or createTime writes an empty string rather than the
                        // text "null".
                        tv_time.text = tpl.tpl.context?.createTime?.toString() ?: ""
                    }
                }
            }

        }
    }


    // Lazy, so one instance is created on first use in initViews, and loadDataSuccess later fills
    // that same instance.
    private val adapter: BaseQuickAdapter<HomeHeadLineMessageBean, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<HomeHeadLineMessageBean, BaseViewHolder>(
                R.layout.item_headline_message
            ) {
            override fun convert(holder: BaseViewHolder, item: HomeHeadLineMessageBean) {
                val context = item.tpl.context
                // Rows whose template has no context are cleared.
                if (context != null) {
                    holder.setText(R.id.tv_time, context.createTime)
                    val sd_home_flip_header_01 = holder.getView<SimpleDraweeView>(R.id.sd_home_flip_header_01)
                    // The background is requested at full screen width by 70dp in pixels, and the
                    // avatar at 40 by 40.
                    holder.getView<SimpleDraweeView>(R.id.sd_home_flip_bg_01).loadImageInPx(context.bgPicV2,ScreenUtils.getScreenWidth(),dp2px(70))
                    sd_home_flip_header_01.loadImage(context.headPic, 40f, 40f)
                    holder.getView<DraweeSpanTextView>(R.id.dst_line_01).render(item.tpl)
                    // The arrow is shown only when textTouch is non-null and non-empty.
                    if (item.tpl.textTouch.isNullOrEmpty()){
                        holder.setVisible(R.id.iv_arrow_01,false)
                    }else{
                        holder.setVisible(R.id.iv_arrow_01,true)
                    }
                } else {
                    holder.setText(R.id.tv_time, "")
                    // These are cleared explicitly because holders are reused, so a recycled row
                    // would otherwise keep the previous item's images and text.
                    holder.getView<SimpleDraweeView>(R.id.sd_home_flip_bg_01).setImageURI(null as String?)
                    holder.getView<SimpleDraweeView>(R.id.sd_home_flip_header_01).setImageURI(null as String?)
                    holder.setText(R.id.dst_line_01, "")
                    holder.setVisible(R.id.iv_arrow_01, false)
                }
            }
        }
    }

    override fun getHeight(): Int = dp2px(597)

    private fun initViewModel() {
        // A null result and a failed result both go to the error state; with no busiMessage the
        // error text is empty.
        mViewModel.headList.observe(this, Observer {
            if (it != null && it.isSuccess()) {
                loadDataSuccess(it.requireT())
            } else {
                val busiMessage = it?.error?.busiMessage ?: ""
                state_pager_view.showError(errorTxt = busiMessage)
            }
        })

        // Each emission pushes every item again. The header is shown only for a non-empty list,
        // and an empty list never hides it here.
        mViewModel.topList.observe(this, Observer {
            if (it != null) {
                if(it.isNotEmpty()){
                    headLineView.show()
                }
                it.forEach { item ->
                    headLineView.pushMessage(item)
                }
            }
        })
    }

    /**
     * 加载数据成功、展示页面内容
     * */
    private fun loadDataSuccess(info: List<HomeHeadLineMessageBean>) {
        // An empty success shows the fixed empty message and leaves any rows already in the
        // adapter untouched.
        if (info.isEmpty()) {
            state_pager_view.showEmpty(emptyTxt = "当前没有头条！")
        } else {
            state_pager_view.showSuccess()
            // setNewInstance takes a MutableList, so the read-only list is copied first.
            adapter.setNewInstance(info.toMutableList())
        }
    }

}
