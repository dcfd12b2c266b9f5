package com.veldalin.jiuliao.ui.main

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument factory that creates the audio observer bound to this activity.
 */
internal class A1PAMainActivity_floatAudioObserver_2 (val activity: A1PAMainActivity) : Lambda<A1PAMainActivity_floatAudioObserver_2_1>(0) ,
    Function0<A1PAMainActivity_floatAudioObserver_2_1> {
    override fun invoke(): A1PAMainActivity_floatAudioObserver_2_1 {
        return A1PAMainActivity_floatAudioObserver_2_1(this)
    }
}
