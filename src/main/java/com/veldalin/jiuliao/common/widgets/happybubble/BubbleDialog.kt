package com.veldalin.jiuliao.common.widgets.happybubble

import android.app.Dialog
import android.content.Context

/**
 * 气泡样式的提示弹窗
 */
class BubbleDialog(context: Context) : Dialog(context)
