/*
 * Builds a privacy settings screen with three kinds of controls: permission rows whose status is
 * read from the system each time a row is bound, server-backed hide switches, and a clipboard
 * switch stored locally in MMKV. initViews wires the list, registers the ViewModel observer and
 * then requests the current settings; each data emission reaches showViewByData, which sets the
 * switch icons. onResume rebinds every permission row, and a row click opens the matching system
 * settings page. A hide-switch click sends a SettingForm carrying only that one field to
 * PrivacyViewModel.
 */
package com.veldalin.jiuliao.ui.setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.MessageSettingBean
import com.veldalin.jiuliao.common.bean.forms.SettingForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.NotificationUtils
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.viewmodel.PrivacyViewModel
import com.tencent.mmkv.MMKV

class PrivacyActivity : BaseActivity() {
    private val mPrivacyViewModel: PrivacyViewModel by viewModels()
    /**
     * Each key is matched by string in convert and in the click handler, and its position here is
     * its row position.
     */
    private val list = arrayListOf<String>("address", "notification", "camera", "file", "mike")
    /**
     * The adapter starts with no data; rows only appear once onResume calls setList.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_privacy_list, null) {
        override fun convert(helper: BaseViewHolder, item: String) {

            // Each permission key sets its label, then picks the status text from
            // checkSelfPermission against the application context. For example, if CAMERA is
            // denied the row shows "去设置"; otherwise it shows "已开启".
            when (item) {
                "address" -> {
                    helper.setText(R.id.tvPriName, "访问位置")
                    if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        helper.setText(R.id.tvPriState, "去设置")
                    } else {
                        helper.setText(R.id.tvPriState, "已开启")
                    }
                }
                "camera" -> {
                    helper.setText(R.id.tvPriName, "相机权限")
                    if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        helper.setText(R.id.tvPriState, "去设置")
                    } else {
                        helper.setText(R.id.tvPriState, "已开启")
                    }
                }
                "file" -> {
                    helper.setText(R.id.tvPriName, "文件存储和访问")
                    if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        helper.setText(R.id.tvPriState, "去设置")
                    } else {
                        helper.setText(R.id.tvPriState, "已开启")
                    }
                }
                "mike" -> {
                    helper.setText(R.id.tvPriName, "麦克风权限")
                    if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        helper.setText(R.id.tvPriState, "去设置")
                    } else {
                        helper.setText(R.id.tvPriState, "已开启")
                    }
                }
                "notification" -> {
                    helper.setText(R.id.tvPriName, "通知权限")
                    // Notifications are checked through NotificationUtils rather than
                    // checkSelfPermission, so this row follows whether notifications are enabled
                    // for the app.
                    if (!NotificationUtils.areNotificationsEnabled(this@PrivacyActivity)) {
                        helper.setText(R.id.tvPriState, "去设置")
                    } else {
                        helper.setText(R.id.tvPriState, "已开启")
                    }
                }
                else -> {
                    helper.setText(R.id.tvPriName, "其他")
                }
            }
            // A "Personalise" row swaps the arrow and status text for a selectable icon. The icon
            // starts selected, and a click flips it only on screen; nothing is sent or stored
            // here.
            if (item == "Personalise") {
                helper.setText(R.id.tvPriName, "定向推送内容")
                helper.setText(R.id.tvPriState, "")
                helper.setVisible(R.id.iv_status, true).setGone(R.id.arrow, true).setGone(R.id.tvPriState, true)
                val imageView = helper.getView<ImageView>(R.id.iv_status)
                imageView.isSelected = true
                imageView.onClickNew {
                    imageView.isSelected = !imageView.isSelected
                }
            } else {
                // Every other row turns the arrow and status text back on and hides the icon. The
                // holder may be reused, so a row must not keep the layout of the row it last
                // showed.
                helper.setVisible(R.id.arrow, true).setGone(R.id.iv_status, true).setVisible(R.id.tvPriState, true)
            }
        }
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The anonymous-gift row and both of its child views are shown only when the flavor is
        // exactly "JL".
        if (AppHelper.appFlavor == "JL") {
            findViewById<View>(R.id.view_anonymity).show()
            findViewById<TextView>(R.id.tv_anonymity).show()
            findViewById<ImageView>(R.id.iv_anonymity).show()
        } else {
            findViewById<View>(R.id.view_anonymity).hide()
            findViewById<TextView>(R.id.tv_anonymity).hide()
            findViewById<ImageView>(R.id.iv_anonymity).hide()
        }
        // The observer is registered before getPrivacySetting is called, so the switch icons pick
        // up the result of that request.
        initViewModel()

        findViewById<RecyclerView>(R.id.rvList)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rvList)?.layoutManager = LinearLayoutManager(this)

        //加载权限开关
        mPrivacyViewModel.getPrivacySetting()
        // The clipboard switch defaults to selected when the "check_clipboard_enable" key has
        // never been written.
        findViewById<ImageView>(R.id.iv_clipboard).isSelected = MMKV.defaultMMKV().decodeBool("check_clipboard_enable", true)
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            finish()
        }
        // A null item and "Personalise" fall through with no action. The "notification" key opens
        // the notification settings intent, and every other key goes to
        // PhoneUtils.gotoPermissionSetting.
        adapter.onAdapterClickNew { adapter, view, position ->
            val item = adapter?.getItem(position)
            when {
                item == null -> {
                }
                item is String -> {
                    when {
                        item != "Personalise" -> {
                            when {
                                item == "notification" -> {
                                    val gotoNotificationSetting = NotificationUtils.gotoNotificationSetting(this@PrivacyActivity)

                                    // The intent is started only when its action is non-empty and
                                    // ForceUtils.activityMatch accepts it. If startActivity still
                                    // throws, the exception goes to reportCrash instead of ending
                                    // the screen.
                                    if (!TextUtils.isEmpty(gotoNotificationSetting.action) && ForceUtils.activityMatch(gotoNotificationSetting)) {
                                        try {
                                            startActivity(gotoNotificationSetting)
                                        } catch (e: java.lang.Exception) {
                                            reportCrash(
                                                    "权限设置入口跳转通知页失败", e)
                                        }
                                    }
                                }
                                else -> PhoneUtils.gotoPermissionSetting(this@PrivacyActivity)
                            }
                        }
                    }
                }
            }
        }
        findViewById<View>(R.id.view_hide_guard).onClickNew {

        }
        findViewById<View>(R.id.view_hide_level).onClickNew {

        }
        findViewById<View>(R.id.view_hide_gift_wall).onClickNew {

        }
        findViewById<View>(R.id.view_anonymity).onClickNew {

        }
        findViewById<View>(R.id.view_hide_location).onClickNew {

        }
        //隐藏守护团
        findViewById<ImageView>(R.id.iv_hide_guard).onClickNew {
            val settingForm = SettingForm()
            // The value sent is the inverse of the current icon state, so a selected (hidden) icon
            // sends "False" and an unselected one sends "True". The icon is not flipped here; its
            // state changes only when showViewByData runs on the next messageSettingData emission.
            // The five switches below follow the same pattern, each setting a different field.
            settingForm.hideGuard = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //隐藏等级
        findViewById<ImageView>(R.id.iv_hide_level).onClickNew {
            val settingForm = SettingForm()
            settingForm.hideLevel = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //隐藏礼物墙
        findViewById<ImageView>(R.id.iv_hide_gift_wall).onClickNew {
            val settingForm = SettingForm()
            settingForm.hideGiftWall = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //匿名送礼
        findViewById<ImageView>(R.id.iv_anonymity).onClickNew {
            val settingForm = SettingForm()
            settingForm.anonymousGift = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //隐藏位置
        findViewById<ImageView>(R.id.iv_hide_location).onClickNew {
            val settingForm = SettingForm()
            settingForm.hideLocation = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //隐藏浏览历史
        findViewById<ImageView>(R.id.iv_hide_look_history).onClickNew {
            val settingForm = SettingForm()
            settingForm.hideHomepageTrace = if (it.isSelected) "False" else "True"
            this@PrivacyActivity.mPrivacyViewModel.updatePrivacySetting(settingForm)
        }
        //检测剪切板权限
        findViewById<ImageView>(R.id.iv_clipboard).onClickNew {
            // Unlike the server-backed switches, this one flips immediately and saves the new
            // state to MMKV, where initViews reads it back on the next launch.
            it.isSelected = !it.isSelected
            MMKV.defaultMMKV().encode("check_clipboard_enable", it.isSelected)
        }
    }

    private fun initViewModel() {
        // Null emissions are ignored, so the switches keep whatever state they last showed.
        mPrivacyViewModel.messageSettingData.observe(this, Observer { data ->
            if (data != null) {
                showViewByData(data)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    /**
     * setList runs on every resume, so each row is rebound and its permission status read again.
     * For example, after the user grants the camera in system settings and returns, that row
     * changes from "去设置" to "已开启".
     */
    override fun onResume() {
        super.onResume()
        adapter.setList(list)
    }

    private fun showViewByData(data: MessageSettingBean) {
        // Only the exact, case-sensitive string "True" selects an icon; "true", "False" or any
        // other value leaves it unselected.
        findViewById<ImageView>(R.id.iv_hide_guard).isSelected = data.hideGuard == "True"
        findViewById<ImageView>(R.id.iv_hide_level).isSelected = data.hideLevel == "True"
        findViewById<ImageView>(R.id.iv_hide_gift_wall).isSelected = data.hideGiftWall == "True"
        findViewById<ImageView>(R.id.iv_anonymity).isSelected = data.anonymousGift == "True"
        findViewById<ImageView>(R.id.iv_hide_location).isSelected = data.hideLocation == "True"
        findViewById<ImageView>(R.id.iv_hide_look_history).isSelected = data.hideHomepageTrace == "True"
    }

}
