// Stand-in for Anko (not served by Maven Central): view setters by resource id (in a file apart from
// the properties of the same JVM names in Views.kt).
package org.jetbrains.anko

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextColorResource(colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun TextView.setTextResource(textId: Int) = setText(textId)

fun TextView.setTextSizeDimen(dimenId: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenId))

fun View.setBackgroundColorResource(colorId: Int) = setBackgroundColor(ContextCompat.getColor(context, colorId))
