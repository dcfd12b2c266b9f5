/*
 * A zero-argument producer that builds a fresh PAFloatAudioObserver on every call, passing it this
 * producer, which exposes the activity.
 */
package com.veldalin.jiuliao.ui.main

import kotlin.jvm.internal.Lambda

internal class PAFloatAudioObserverFactory (val activity: A1PAMainActivity) : Lambda<PAFloatAudioObserver>(0) ,
    Function0<PAFloatAudioObserver> {
    override fun invoke(): PAFloatAudioObserver {
        return PAFloatAudioObserver(this)
    }
}
