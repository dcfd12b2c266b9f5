package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 构造参数:[activity]
 */
internal class EditInfoActivityHomeTownEditViewModelStore(
    private val activity: ComponentActivity
) :
    () -> ViewModelStore {

    /**
     * Looks up the activity's own store on every call, scoping view models to it.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
