// Stand-in for appbarlayoutbehavior (com.yuruiyin, not served by Maven Central): the AppBarLayout
// behaviour that a layout names in app:layout_behavior; callers move the bar through its
// topAndBottomOffset.
package com.yuruiyin.appbarlayoutbehavior

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs)
