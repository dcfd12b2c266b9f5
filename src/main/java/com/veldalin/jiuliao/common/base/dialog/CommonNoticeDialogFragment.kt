/*
 * Shows a centered notice dialog built from a parcelable CommonDialogInfo stored in the fragment
 * arguments, with an optional image, title, message and ok/cancel buttons. The factories either
 * build a new fragment or reuse a given one by overwriting its arguments and callback.
 * onCreateView reads the info back from the arguments, then onViewCreated hides each view whose
 * field is null or empty and fills the rest. A button click runs onOk or onCancel and then
 * dismisses, and both dismiss() and cancel report onDismiss.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.CommonDialogInfo
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show

class CommonNoticeDialogFragment : BaseDialogFragment() {
    /**
     * Every hook defaults to a no-op, so callers pass only the ones they need.
     */
    class Callback(val onCancel: () -> Unit = {},
                   val onOk: () -> Unit = {},
                   val onDismiss: () -> Unit = {})

    companion object {
        const val COMMON_INFO = "common_info"
        // The info goes into the arguments bundle, but the callback is a plain field set on this
        // instance.
        fun newInstance(info: CommonDialogInfo, callback: Callback? = null): CommonNoticeDialogFragment {
            val args = Bundle()
            args.putParcelable(COMMON_INFO, info)
            val fragment = CommonNoticeDialogFragment()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }

        // A non-null dialog is reused: its arguments get the new info and its callback is
        // replaced, even by null. The reused fragment's views pick up the new info only when
        // onCreateView runs again.
        fun create(dialog: CommonNoticeDialogFragment? = null,
                   info: CommonDialogInfo,
                   callback: Callback? = null): CommonNoticeDialogFragment {
            return if (dialog == null) {
                val fragment = newInstance(info)
                fragment.callback = callback
                fragment
            } else {
                dialog.setInfo(info)
                dialog.callback = callback
                dialog
            }
        }

        fun create(dialog: CommonNoticeDialogFragment? = null,
                   title: String? = null,
                   content: CharSequence? = null,
                   image: String? = null,
                   imageRes: Int? = null,
                   okText: String? = null,
                   cancelText: String? = null,
                   cancelable: Boolean = true,
                   callback: Callback? = null,
                   mode: String = "",
                   tip: String? = null): CommonNoticeDialogFragment {

            // The values are passed by position, so this order must match the CommonDialogInfo
            // constructor.
            val info = CommonDialogInfo(title, content, image, imageRes, okText, cancelText, cancelable, mode, tip)
            return create(dialog, info, callback)
        }
    }

    /**
     * Returned by order(); any fragment that does not change it reports 9999.
     */
    var order = 9999
    var callback: Callback? = null
    private var info: CommonDialogInfo? = null
    /**
     * Uses a null tag, and does nothing when the activity is not a FragmentActivity.
     */
    fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            show(fragmentManager, null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_notice_dialog
    }

    override fun initViews() {
    }

    /**
     * Nothing is stored when the fragment has no arguments bundle. Fragments from newInstance
     * always have one.
     */
    fun setInfo(info: CommonDialogInfo) {
        arguments?.putParcelable(COMMON_INFO, info)
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }

    override fun order(): Int {
        return order
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before the layout is inflated, so onViewCreated can use it.
        info = arguments?.getParcelable(COMMON_INFO)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.titleText).setBoldPercent()
        requireView().findViewById<TextView>(R.id.okText).setBoldPercent()
        info?.run {
            // imageRes takes priority over image. With both set, the local resource loads and the
            // URL is ignored. The image view is hidden only when neither is present.
            if (image.isNullOrEmpty() && imageRes == null) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).hide()
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).show()
                if (imageRes != null) {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).loadImageLocal(imageRes!!)
                } else if (!image.isNullOrEmpty()) {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).loadImage(image!!, 300f, 200f)
                }
            }
            if (title.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.titleText).hide()
            } else {
                requireView().findViewById<TextView>(R.id.titleText).show()
                requireView().findViewById<TextView>(R.id.titleText).text = this.title
            }
            if (content.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.msgText).hide()
            } else {
                requireView().findViewById<TextView>(R.id.msgText).show()
                requireView().findViewById<TextView>(R.id.msgText).text = this.content
                // A transparent highlight plus LinkMovementMethod lets clickable spans in content
                // respond to taps without a colored press highlight.
                requireView().findViewById<TextView>(R.id.msgText).highlightColor = Color.TRANSPARENT
                requireView().findViewById<TextView>(R.id.msgText).movementMethod = LinkMovementMethod.getInstance()
            }
            if (okText.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.okText).hide()
            } else {
                requireView().findViewById<TextView>(R.id.okText).show()
                requireView().findViewById<TextView>(R.id.okText).text = this.okText
                // onOk runs before dismiss(), and the overridden dismiss() then fires onDismiss. A
                // click therefore yields onOk followed by onDismiss.
                requireView().findViewById<TextView>(R.id.okText).onClickNew {
                    callback?.onOk?.invoke()
                    dismiss()
                }
            }
            if (cancelText.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.cancelText).hide()
            } else {
                requireView().findViewById<TextView>(R.id.cancelText).show()
                requireView().findViewById<TextView>(R.id.cancelText).text = this.cancelText
                requireView().findViewById<TextView>(R.id.cancelText).onClickNew {
                    callback?.onCancel?.invoke()
                    dismiss()
                }
            }
            // Controls whether the back key and outside touches can cancel the dialog, which leads
            // to onCancel.
            isCancelable = this.cancelable
        }
    }

    /**
     * onDismiss fires after the base dismissal, for both button clicks and direct calls.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.onDismiss?.invoke()
    }

    /**
     * The cancel path reports onDismiss as well, so the callback hears about the dialog closing
     * here too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onDismiss?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
