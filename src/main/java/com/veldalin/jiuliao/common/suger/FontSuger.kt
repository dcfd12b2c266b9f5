/*
 * Applies fonts bundled in the assets folder to a TextView.
 */
package com.veldalin.jiuliao.common.suger

import android.graphics.Typeface
import android.widget.TextView

private fun TextView.setAssetFont(path: String) {
    // Each call loads a fresh Typeface from the assets, and createFromAsset throws if the path is
    // missing.
    typeface = Typeface.createFromAsset(context.assets, path)
}

fun TextView.setTFDinCdc2() = setAssetFont("font/din_condensedc_2.ttf")

fun TextView.setTFDINCondensedBold() = setAssetFont("font/din_condensed_bold.ttf")

fun TextView.setTFMMSansBold() = setAssetFont("font/mm_sans_bold.ttf")

fun TextView.setTFFugazOne() = setAssetFont("font/fugaz_one.ttf")
