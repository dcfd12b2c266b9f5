/*
 * LiveData observer that prints each DemoUserLevelInfo it receives, or null, to standard output.
 */
package com.veldalin.jiuliao.ui.test

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.DemoUserLevelInfo

object UserLevelInfoObserver : Observer<DemoUserLevelInfo> {
    override fun onChanged(t: DemoUserLevelInfo?) {
        println("我是用户等级信息：=$t")
    }
}
