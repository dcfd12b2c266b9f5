/*
 * Produces the activity's view model store on call; ComponentActivity throws if read before the
 * activity attaches.
 */
package com.veldalin.jiuliao.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityMainConnectViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
