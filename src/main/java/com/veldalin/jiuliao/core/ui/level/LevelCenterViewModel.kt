/*
 * Holds the state shared by the level centre screen. The two fixed tabs are rebuilt locally on
 * each query. Each tab fragment writes its fetched level info into one of two LiveData fields for
 * the header to show.
 */
package com.veldalin.jiuliao.core.ui.level

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.LevelHomeInfo
import com.veldalin.jiuliao.common.bean.beans.LevelTabTypeBean
import com.veldalin.jiuliao.common.bean.beans.UserLevelInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.LevelTabType
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.core.R

/**
 * 等级中心：标签页（财富、魅力）与各标签页查到的等级信息，页头据此显示
 */
class LevelCenterViewModel : BaseViewModel() {

    /**
     * 标签页是本地的：每次查询写入 queryState 时给出
     */
    val tabInfo: LiveData<ReactiveData<LevelHomeInfo>> = queryState.switchMap {
        // A new liveData block per queryState value, emitting the two fixed tabs in order: wealth
        // at index 0, charm at index 1.
        liveData {
            emit(LevelHomeInfo(arrayListOf(
                LevelTabTypeBean(LevelTabType.USER, "财富等级", R.mipmap.icon_level_user, R.mipmap.bg_level_user),
                LevelTabTypeBean(LevelTabType.CHARM, "魅力等级", R.mipmap.icon_level_charm, R.mipmap.bg_level_charm)
            )).convertRtData())
        }
    }

    /** 财富等级，由财富标签页查到后写入 */
    val userLevelInfo: MutableLiveData<UserLevelInfo?> by lazy { MutableLiveData<UserLevelInfo?>() }

    /** 魅力等级，由魅力标签页查到后写入 */
    val charmLevelInfo: MutableLiveData<UserLevelInfo?> by lazy { MutableLiveData<UserLevelInfo?>() }
}
