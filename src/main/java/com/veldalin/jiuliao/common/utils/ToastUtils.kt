package com.veldalin.jiuliao.common.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 吐司，任意线程都可调用，统一切到主线程显示
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    //show 共用的吐司，新的一条替换正在显示的一条
    private var mToast: Toast? = null

    fun show(msg: CharSequence?) {
        runOnMain {
            mToast?.cancel()
            mToast = Toast.makeText(CommonInit.getInstance().getContext(), msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    fun show(@StringRes resId: Int) {
        show(CommonInit.getInstance().getContext().getString(resId))
    }

    /**
     * 屏幕居中显示
     */
    fun show2(msg: CharSequence?) {
        runOnMain {
            mToast?.cancel()
            mToast = Toast.makeText(CommonInit.getInstance().getContext(), msg, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
    }

    /**
     * 系统默认样式，每条单独显示，不替换前一条
     */
    fun showNormal(msg: CharSequence?) {
        runOnMain {
            Toast.makeText(CommonInit.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 错误信息提示，显示时间较长
     */
    fun showErrorMessage(msg: CharSequence?) {
        runOnMain {
            mToast?.cancel()
            mToast = Toast.makeText(CommonInit.getInstance().getContext(), msg, Toast.LENGTH_LONG).apply { show() }
        }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
