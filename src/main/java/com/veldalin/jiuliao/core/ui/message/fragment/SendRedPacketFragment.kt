/*
 * Shows a bottom sheet for sending a red packet to a family, identified by an id passed in the
 * arguments. Watchers on the coin and count inputs keep the send button's selected look in step
 * with whether both fields have text. Three groups of TextViews act as single-choice options
 * through their selected flag. On send, the inputs are checked and a SendRedPacketForm is handed
 * to SendRedPacketViewModel. That view model is created on the first onStart, and a true success
 * flag from it closes the sheet.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.bean.forms.SendRedPacketForm
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.SendRedPacketViewModel

/**
 * 发红包
 */
class SendRedPacketFragment : BaseBottomSheetFragment() {


    /**
     * Zero means no family was supplied; it is checked both at setup and again before sending.
     */
    private var familyId = 0L
    /**
     * Scoped to the host activity, so the balance comes from the activity's shared
     * GroupConversationViewModel; it is resolved on first access in initViewModel.
     */
    private val mGroupConversationViewModelDelegate = createViewModelLazy(GroupConversationViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })
    /**
     * Stays null until the first onStart, and the send click calls it with a safe call, so a send
     * before then does nothing.
     */
    private var sendRedPacketViewModel: SendRedPacketViewModel? = null

    override fun initViews() {

        // getLong gives 0 when the key is absent, so a fragment not built through newInstance
        // closes itself at once.
        familyId = arguments?.getLong("FAMILY_ID") ?: 0L
        if (familyId == 0L) {
            dismiss()
            return
        }

        initListener()

        //默认选中
        requireView().findViewById<TextView>(R.id.tv_no_limit).isSelected = true
        // Each default here matches a null field in the form that the send handler builds.
        requireView().findViewById<TextView>(R.id.tv_sex_no_limit).isSelected = true
        requireView().findViewById<TextView>(R.id.tv_time_await).isSelected = true

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_send_red_packet
    }

    override fun getHeight(): Int {
        return dp2px(570)
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }

        //空白点击  收软键盘
        requireView().findViewById<ConstraintLayout>(R.id.con).onClickNew {
            ScreenUtils.hideSoftInput(requireActivity())
        }
        requireView().findViewById<EditText>(R.id.et_packet_total_coin).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // The coin icon shows only while the amount has text, and tv_palce mirrors
                // whatever was typed.
                if (s?.isNotEmpty() == true) requireView().findViewById<ImageView>(R.id.iv_coin).show()
                else requireView().findViewById<ImageView>(R.id.iv_coin).hide()

                requireView().findViewById<TextView>(R.id.tv_palce)?.text = s?.toString() ?: ""
                // Recomputes the send button state after every edit to the amount.
                judgeNextStatue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        requireView().findViewById<EditText>(R.id.et_packet_count).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                judgeNextStatue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //点击 去点击文字输入框
        requireView().findViewById<View>(R.id.view_packet_total_coin).onClickNew {
            // Passes taps on the larger area through to the amount input.
            requireView().findViewById<EditText>(R.id.et_packet_total_coin).performClick()
        }

        //不限制  会员
        requireView().findViewById<TextView>(R.id.tv_no_limit).onClickNew {
            changeStatusLimit(it)
        }

        requireView().findViewById<TextView>(R.id.tv_member).onClickNew {
            changeStatusLimit(it)
        }

        //不限制  女  男
        requireView().findViewById<TextView>(R.id.tv_sex_no_limit).onClickNew {
            changeSexLimit(it)
        }

        requireView().findViewById<TextView>(R.id.tv_sex_female).onClickNew {
            changeSexLimit(it)
        }

        requireView().findViewById<TextView>(R.id.tv_sex_male).onClickNew {
            changeSexLimit(it)
        }

        //时间  等待 立即
        requireView().findViewById<TextView>(R.id.tv_time_await).onClickNew {
            changeTimeLimit(it)
        }

        requireView().findViewById<TextView>(R.id.tv_time_now).onClickNew {
            changeTimeLimit(it)
        }

        //发红包
        requireView().findViewById<TextView>(R.id.tv_send).onClickNew {
            // If either field is empty the click does nothing and shows no message.
            val tempCoinTotal = requireView().findViewById<EditText>(R.id.et_packet_total_coin).text.toString()
            val count = requireView().findViewById<EditText>(R.id.et_packet_count).text.toString()
            if (tempCoinTotal.isNotEmpty() && count.isNotEmpty()) {

                // Text that is not a valid Int, such as "abc" or a number too large for Int,
                // becomes 0 and so fails the 50-coin minimum.
                val coinTotal = tempCoinTotal.toIntOrNull() ?: 0
                val packetCount = count.toIntOrNull() ?: 0

                // Coins are checked before count, so 40 coins with 50 packets shows only the coin
                // message; the count must lie in 3..30 inclusive, so 30 passes and 31 fails.
                if (coinTotal < 50) {//判断最小值
                    ToastUtils.show("金币数最少50")
                    return@onClickNew
                } else if (packetCount > 30 || packetCount < 3) {
                    ToastUtils.show("红包个数需3～30个")
                    return@onClickNew
                }

                if (familyId == 0L) {//红包的familyid
                    dismiss()
                    return@onClickNew
                }

                //内容
                val content = requireView().findViewById<EditText>(R.id.et_packet_content).text.toString().let {
                    // Only a fully empty field becomes null; whitespace-only text is sent as
                    // typed.
                    if (it.isEmpty()) null else it
                }
                //限制 家族不限、家族成员专享
                val limitDesc = requireView().findViewById<TextView>(R.id.tv_member).isSelected.let {
                    // Null stands for the no-limit option.
                    if (it) "Family" else null
                }

                //性别
                val sex = if (requireView().findViewById<TextView>(R.id.tv_sex_female).isSelected) "Female" else requireView().findViewById<TextView>(R.id.tv_sex_male).isSelected.let {
                    // Female is tested first, but changeSexLimit keeps at most one option
                    // selected, so null means no sex limit.
                    if (it) "Male" else null
                }

                //时间  待发&立即
                val timeDesc = requireView().findViewById<TextView>(R.id.tv_time_now).isSelected.let {
                    // Null stands for the waiting option.
                    if (it) "Now" else null
                }

                // Argument order is familyId, content, packetCount, coinTotal, limitDesc, sex,
                // timeDesc.
                sendRedPacketViewModel?.sendRedPackage(SendRedPacketForm(familyId, content, packetCount, coinTotal, limitDesc, sex, timeDesc))
            }
        }
    }

    /**
     * Works like a radio group: it compares by reference, selects the tapped view and clears the
     * other.
     */
    private fun changeStatusLimit(view: View) {
        listOf(requireView().findViewById<TextView>(R.id.tv_no_limit), requireView().findViewById<TextView>(R.id.tv_member)).forEach {
            it.isSelected = it == view
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, unlike the activity-scoped conversation view model.
        sendRedPacketViewModel = ViewModelProviders.of(this).get(SendRedPacketViewModel::class.java)

        // Null balances are skipped, so the send view model keeps the last non-null value.
        getMGroupConversationViewModel().balance.observe(this, Observer {
            it?.let {
                sendRedPacketViewModel?.balance = it
            }
        })

        sendRedPacketViewModel?.sendSuccessFlag?.observe(this, Observer {
            // Only true closes the sheet; false or null leaves it open.
            if (it == true) {
                dismiss()
            }
        })

    }

    /**
     * Same single-choice pattern as changeStatusLimit, but across the three sex options.
     */
    private fun changeSexLimit(view: View) {
        listOf(requireView().findViewById<TextView>(R.id.tv_sex_no_limit), requireView().findViewById<TextView>(R.id.tv_sex_female), requireView().findViewById<TextView>(R.id.tv_sex_male)).forEach {
            it.isSelected = it == view
        }
    }

    /**
     * Same single-choice pattern for the waiting and immediate options.
     */
    private fun changeTimeLimit(view: View) {
        listOf(requireView().findViewById<TextView>(R.id.tv_time_await), requireView().findViewById<TextView>(R.id.tv_time_now)).forEach {
            it.isSelected = it == view
        }
    }

    /**
     * Only the look of the button changes; the send click handler still runs and does its own
     * empty check.
     */
    private fun judgeNextStatue() {
        val tempCoinTotal = requireView().findViewById<EditText>(R.id.et_packet_total_coin).text.toString()
        val count = requireView().findViewById<EditText>(R.id.et_packet_count).text.toString()
        requireView().findViewById<TextView>(R.id.tv_send).isSelected = tempCoinTotal.isNotEmpty() && count.isNotEmpty()
    }

    override fun onStart() {
        super.onStart()
        // The null check keeps a later onStart from creating the view model again and adding
        // duplicate observers.
        if (sendRedPacketViewModel == null) initViewModel()
        setDialogSize(80, 0)
    }


    private fun getMGroupConversationViewModel(): GroupConversationViewModel {
        return mGroupConversationViewModelDelegate.value
    }

    companion object {

        /**
         * Stores the id under the key that initViews reads back.
         */
        fun newInstance(familyId: Long): SendRedPacketFragment {
            val fragment = SendRedPacketFragment()
            val bundle = Bundle()
            bundle.putLong("FAMILY_ID", familyId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
