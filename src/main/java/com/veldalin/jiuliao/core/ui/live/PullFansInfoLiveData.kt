/*
 * Each call of this lambda builds a new, empty FansRankInfo MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.FansRankInfo

val PullFansInfoLiveData = {
    MutableLiveData<FansRankInfo>()
}
