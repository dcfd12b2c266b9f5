/*
 * Each emitted tick picks an image from resultList and loads it into the view, cycling through the
 * list.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.utils.ImageUtils

import io.reactivex.rxjava3.functions.Consumer

class GuessAnimationConsumer(private val resultList: ArrayList<Int>, private val view: SimpleDraweeView) :
        Consumer<Long> {
    override fun accept(l: Long) {
        // The modulo wraps ticks past the end: tick 5 with three images shows index 2. An empty
        // list makes it throw.
        ImageUtils.loadImageLocal(view, resultList[l.toInt() % resultList.size])
    }

}
