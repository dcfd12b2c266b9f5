/*
 * Each call returns a new, empty MutableLiveData holding a pair of Long values for the free gift
 * TTL.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import kotlin.Pair

/**
 * 免费礼物 TTL
 */
internal object FreeGiftTtlFactory : Function0<MutableLiveData<Pair<Long, Long>>> {
    override fun invoke(): MutableLiveData<Pair<Long, Long>> {
        return MutableLiveData<Pair<Long, Long>>()
    }

}
