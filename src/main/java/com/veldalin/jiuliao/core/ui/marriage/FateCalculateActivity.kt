package com.veldalin.jiuliao.core.ui.marriage

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FateCalculateResult
import com.veldalin.jiuliao.common.bean.beans.FateDynamic
import com.veldalin.jiuliao.common.bean.beans.FateHomeInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.widgets.live.WebpGifView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_fate_calculte.*
import org.jetbrains.anko.startActivity

/**
 * 姻缘首页
 */
class FateCalculateActivity : BaseVMActivity<FateCalculateViewModel>() {

    /**
     * The dynamic entry currently on screen. It stays null until home data first loads
     * successfully. It is picked at random in refreshData, moved to the next entry whenever the
     * result screen returns, and reused to replay its animation when a match arrives.
     */
    private var currentAniPic: FateDynamic? = null

    override fun showLoadState(state: NetState) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fate_calculte
    }

    /**
     * The status bar is made transparent, so the header's top margin is set to the status bar
     * height to keep the back button from sitting under it.
     */
    override fun setHeader() {
        pagerHeader.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
        pagerHeader.textTitle.hide()
        pagerHeader.background = null
        StatusBarUtil.setTransparent(this, false)
        val layoutParams = pagerHeader.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
    }

    /**
     * The two observers are attached before the initial query is sent, so the home data and the
     * apply result both reach the handlers in initViewModel.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        mViewModel.queryInfo(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.onClickNew {
            finish()
        }
        sdv_ani.setCallBack(webpCallBack)
        iv_start.onClickNew {
            // Taps do nothing until home data has loaded, because the value or its payload is
            // still null before then.
            mViewModel.homeData.value?.t?.apply {
                // Users who have not finished their choices go to the filter screen under request
                // code 998. Returning from it reloads the home data.
                if (!completeChoose) {
                    startActivityForResult(
                        Intent(
                            this@FateCalculateActivity, FateFilterActivity::class.java
                        ), 998
                    )
                } else {
                    startApply()
                    // Disabled so a second tap cannot send another request while one is pending.
                    // It is re-enabled on a no-match result or a failed request, or when the result
                    // screen opens.
                    iv_start.isEnabled = false
                }
            }
        }
        iv_fate_update.onClickNew {
            FateFilterFragment().show(this@FateCalculateActivity, "FateFilterFragment")
        }
        iv_fate_history.onClickNew {
            startActivity<FateCalcHistoryActivity>()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("onActivityResult req=$requestCode")
        // Any return from the filter screen triggers a refresh, whatever the result code is, so
        // canceling also reloads the home data.
        if (requestCode == 998) {
            mViewModel.queryInfo(QueryType.REFRESH)
        } else if (requestCode == 999) {
            mViewModel.homeData.value?.t?.apply {
                //切换动态图片
                var idx = dynamicList.indexOf(currentAniPic) + 1
                if (idx >= dynamicList.size) {
                    idx = 0
                }
                currentAniPic = dynamicList[idx]
                sdv_static.loadImageNoResize(currentAniPic!!.pic)
                sdv_ani.setURI(StringHelper.getOssImgUrl(currentAniPic!!.webp),0)
            }
        }
    }

    private fun startApply() {
        mViewModel.applyCalc()
    }

    private fun initViewModel() {
        // Only successful loads update the views. A failed home query leaves the screen as it was.
        mViewModel.homeData.observe(this, Observer<ReactiveData<FateHomeInfo>> {
            if (it.isSuccess()) {
                refreshData(it.requireT())
            }
        })
        // There are three outcomes. A success with no friendUser shows the no-match text. A
        // success with a match plays the animation and then opens the result screen. A failure
        // only re-enables the start button.
        mViewModel.applyResult.observe(this, Observer<ReactiveData<FateCalculateResult>> {
            if (it.isSuccess()) {
                if(it.requireT().friendUser==null){
                    //无缘人
                    tv_no_result.show()
                    ll_result.hide()
                    sdv_ani.hide()
                    sdv_static.hide()
                    iv_start.isEnabled = true
                }else {
                    tv_no_result.hide()
                    sdv_ani.show()
                    ll_result.show()
                    // If home data never loaded, there is no entry to replay, so the animated view
                    // is shown without a new URI.
                    if (null != currentAniPic) {
                        sdv_ani.setURI(StringHelper.getOssImgUrl(currentAniPic!!.webp),1)
                    }
                    // The 2000 ms delay lets the match animation play before the result screen
                    // covers it.
                    sdv_ani.postDelayed(object : Runnable {
                        override fun run() {
                            //防停留时已返回上一页
                            if (isFinishing) return
                            iv_start?.apply {
                                isEnabled = true
                            }
                            // The whole result is passed as a Parcelable under the BEAN key.
                            // Request code 999 makes the return switch to the next animation.
                            startActivityForResult(
                                Intent(
                                    this@FateCalculateActivity,
                                    FateCalcResultActivity::class.java
                                ).apply {
                                    putExtra(
                                        IntentParamKey.BEAN.name,
                                        it.requireT() as Parcelable
                                    )
                                },
                                999
                            )
                        }
                    }, 2000)
                }
            } else {
                iv_start.isEnabled = true
            }
        })
    }

    /**
     * The animated and static views are both given the same randomly chosen entry, so the static
     * picture shows until playback begins.
     */
    private fun refreshData(info: FateHomeInfo) {
        sdv_head.loadImage(info.headPic, 100f, 100f)
        currentAniPic = info.dynamicList.random()
        sdv_static.loadImageNoResize(currentAniPic!!.pic)
        sdv_ani.setURI(StringHelper.getOssImgUrl(currentAniPic!!.webp),1)
        tv_user_count.text = info.joinNum
        tv_percent.text = info.probability
        // The update button, which opens the filter dialog, appears only after the user's choices
        // are complete. Before that, the start button leads to the filter screen instead.
        if (info.completeChoose) {
            iv_fate_update.show()
        } else {
            iv_fate_update.hide()
        }
    }

    /**
     * Playback callbacks for the animated view. Only onStart acts: it hides the static picture so
     * the animation takes its place. The other three callbacks do nothing.
     */
    private val webpCallBack = object : WebpGifView.GiftViewPlayCallBack {
        override fun onStart() {
            sdv_static.hide()

        }

        override fun onEnd() {
            //动画播放结束
        }

        override fun onError() {
        }

        override fun onRelease() {
        }
    }
}
