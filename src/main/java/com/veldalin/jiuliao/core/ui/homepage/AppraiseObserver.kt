/*
 * Observer for AppraiseBean lists whose onChanged does nothing with any update, null or not.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.AppraiseBean

/**
 * 留言墙数据监听
 */
internal object AppraiseObserver : Observer<List<AppraiseBean>> {
    override fun onChanged(bean: List<AppraiseBean>?) {
    }
}
