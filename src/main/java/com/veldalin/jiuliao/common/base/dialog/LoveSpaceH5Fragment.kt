/*
 * Shows a web page in a bottom sheet with a fixed height, a transparent background and no dimming
 * behind it. newInstance stores the URL under "web_url", onCreate copies it into mUrl, and
 * onResume loads it. Because of this, the page reloads each time the sheet resumes. onDestroyView
 * reloads the WebView, removes its children and destroys it.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.BaseWebView

/**
 * 描述：爱情空间H5页面对话框
 *
 */
class LoveSpaceH5Fragment : BaseBottomSheetFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears FLAG_DIM_BEHIND so the screen behind the sheet is not darkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // A missing key or missing arguments gives an empty URL.
        mUrl = arguments?.getString("web_url", "") ?: ""
    }

    companion object {
        fun newInstance(url: String): LoveSpaceH5Fragment {
            val fragment = LoveSpaceH5Fragment()
            val bundle = Bundle()
            bundle.putString("web_url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mUrl = ""


    override fun getHeight(): Int {
        return dp2px(527)
    }

    override fun initViews() {
        // A background color of 0 and alpha 0 make the WebView transparent, so the sheet's own
        // layout shows through.
        requireView().findViewById<BaseWebView>(R.id.webView).setBackgroundColor(0)
        requireView().findViewById<BaseWebView>(R.id.webView).background?.alpha = 0
        // Turns off the WebView's scroll container flag and both scroll bars.
        requireView().findViewById<BaseWebView>(R.id.webView).isScrollContainer = false
        requireView().findViewById<BaseWebView>(R.id.webView).isVerticalScrollBarEnabled = false
        requireView().findViewById<BaseWebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one, so coming back to the sheet loads the URL
        // again.
        loadUrl(mUrl)
    }

    private fun loadUrl(url: String) {
        requireView().findViewById<BaseWebView>(R.id.webView).loadUrl(url)
    }

    override fun getLayoutId() = R.layout.fragment_love_space_h5

    override fun onStart() {
        super.onStart()
        // Sets the window animation style here because onStart runs after the dialog window
        // exists.
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<BaseWebView>(R.id.webView).reload()
        requireView().findViewById<BaseWebView>(R.id.webView).removeAllViews()
        requireView().findViewById<BaseWebView>(R.id.webView).destroy()
    }
}
