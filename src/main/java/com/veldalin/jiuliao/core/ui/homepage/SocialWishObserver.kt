/*
 * Shared singleton Observer for lists of SocialWishBean, usable by any such LiveData.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.SocialWishBean

object SocialWishObserver : Observer<List<SocialWishBean>> {
    override fun onChanged(data: List<SocialWishBean>?) {

    }
}
