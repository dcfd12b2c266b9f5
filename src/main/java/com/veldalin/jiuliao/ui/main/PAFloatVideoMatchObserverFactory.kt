/*
 * A zero-argument producer building a new PAFloatVideoMatchObserver on every call, handing it this
 * producer, whose public field holds the activity.
 */
package com.veldalin.jiuliao.ui.main

import kotlin.jvm.internal.Lambda

internal class PAFloatVideoMatchObserverFactory (val activity: A1PAMainActivity) : Lambda<PAFloatVideoMatchObserver>(0) ,
    Function0<PAFloatVideoMatchObserver> {
    override fun invoke(): PAFloatVideoMatchObserver {
        return PAFloatVideoMatchObserver(this)
    }
}
