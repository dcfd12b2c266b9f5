package com.veldalin.jiuliao.core.ui.guide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.message.GuideBean
import com.veldalin.jiuliao.common.bean.message.GuideMessageBean
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.GuideService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * 新人引导的ViewModel
 */
class GuideFemaleViewModel : BaseViewModel() {

    /**
     * Created on first use, so the service is only built once a request is made.
     */
    private val service by lazy { Requests.create(GuideService::class.java) }
    //记录当前的阶段
    val mStageLiveData by lazy { MutableLiveData<Int>() }
    //显示Tag1
    val showTagOne by lazy { MutableLiveData<Boolean>() }
    //显示Tag2
    val showTagTwo by lazy { MutableLiveData<Boolean>() }

    //列表、类型1是对方的消息；2 是自己的消息
    val mList by lazy { MutableLiveData<MutableList<GuideMessageBean>>() }
    /**
     * getList indexes this array directly with its timer values, so it needs at least five entries
     * in this order: indices 0 to 2 belong to stage 1 and 3 to 4 to stage 2.
     */
    val mStrList = arrayOf(
            GlobalUtils.getString(R.string.str_female_guide),
            "在这里每回复一条消息，你都可以获得现金收益哦！现金收益可进行提现~",
            "点击回复消息试试。",
            "恭喜获得0.3元现金收益！悄悄告诉你消息收益最高翻倍为0.6元的秘诀！",
            GlobalUtils.getString(R.string.str_female_guide_2)
    )

    /**
     * The single backing list behind mList; each update posts this same instance again.
     */
    val mutableListOf by lazy { mutableListOf<GuideMessageBean>() }
    /**
     * Replaced by queryChatGuideInfo; stageFinish leaves it unchanged.
     */
    var mGuideBean = GuideBean()

    //定时消息的订阅，随ViewModel清除而释放
    private val mDisposables = CompositeDisposable()

    override fun onCleared() {
        // Stops any running guide timer, so its callbacks no longer touch the list or LiveData
        // afterwards.
        mDisposables.dispose()
        super.onCleared()
    }

    /**
     * 查询引导信息
     */
    fun queryChatGuideInfo() {
        viewModelScope.launch {
            request({
                val bean = service.queryChatGuideInfo().dataConvert()
                // On failure, mStageLiveData and mGuideBean keep their previous values.
                mStageLiveData.value = bean.stage
                mGuideBean = bean
            }, {
                (it as java.lang.Throwable).printStackTrace()
            })

        }
    }

    fun stageFinish() {
        viewModelScope.launch {
            request(
                    {
                        val bean = service.stageFinish().dataConvert()
                        mStageLiveData.value = bean.stage
                    },
                    {
                        (it as java.lang.Throwable).printStackTrace()
                    }
            )
        }
    }


    /**
     * 获取消息
     */
    fun getList(stage: Int) {
        // Any stage other than 1 or 2 does nothing.
        when (stage) {
            1 -> {

                // Emits 0, 1 and 2 at 0 s, 1 s and 2 s; observeOn delivers them on the main
                // thread, where the LiveData value setter must run.
                mDisposables.add(Observable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mutableListOf.add(GuideMessageBean(1, mStrList[it.toInt()]))
                                    mList.value = mutableListOf
                                },
                                {
                                    (it as java.lang.Throwable).printStackTrace()
                                },
                                {
                                    // Runs only after all three lines have been added.
                                    showTagOne.value = true
                                }
                        ))
            }
            2 -> {
                // Covers entering stage 2 without stage 1 having run in this ViewModel, so the
                // earlier conversation still shows.
                if (mutableListOf.isEmpty()) {
                    //添加原有的数据
                    for (i in 0..2) {
                        mutableListOf.add(GuideMessageBean(1, mStrList[i]))
                    }
                    //自己的回复
                    mutableListOf.add(GuideMessageBean(2, "好的"))
                }

                // Starts at 3 with a count of 2, emitting 3 and then 4, which continues the script
                // after the stage-1 lines.
                mDisposables.add(Observable.intervalRange(3, 2, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mutableListOf.add(GuideMessageBean(1, mStrList[it.toInt()]))
                                    mList.value = mutableListOf
                                },
                                {
                                    (it as java.lang.Throwable).printStackTrace()
                                },
                                {
                                    showTagTwo.value = true
                                }
                        ))


            }

        }
    }
}
