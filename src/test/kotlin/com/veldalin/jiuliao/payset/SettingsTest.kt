package com.veldalin.jiuliao.payset

import android.widget.ImageView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.ui.setting.PrivacyActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The privacy page of the settings (PrivacyActivity): a switch the user turns on is saved at the
 * backend, so the page shows it on again when opened anew.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        StartFlow.signIn("13900000016")
    }

    // SettingActivity's privacy entry starts PrivacyActivity by this Intent
    private fun openPrivacy(): PrivacyActivity = StartFlow.launch(PrivacyActivity::class.java)

    @Test
    fun privacySwitchIsSavedAtTheBackend() {
        val first = openPrivacy()
        val guard = first.findViewById<ImageView>(R.id.iv_hide_guard)
        assertFalse(guard.isSelected)
        StartFlow.tap(guard)
        StartFlow.waitUntil("the switch to show on") { guard.isSelected }
        first.finish()
        val again = openPrivacy()
        StartFlow.waitUntil("the saved switch") { again.findViewById<ImageView>(R.id.iv_hide_guard).isSelected }
    }
}
