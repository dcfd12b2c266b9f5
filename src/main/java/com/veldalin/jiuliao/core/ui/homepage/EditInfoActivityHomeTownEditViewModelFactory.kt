package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 构造参数:[activity]
 */
internal class EditInfoActivityHomeTownEditViewModelFactory(
    private val activity: ComponentActivity
) :
    () -> ViewModelProvider.Factory {

    /**
     * Reads the activity's default factory on every call rather than caching it.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
