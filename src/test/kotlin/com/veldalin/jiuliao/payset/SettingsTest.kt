package com.veldalin.jiuliao.payset

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.ui.setting.MyAuthorSetupActivity
import com.veldalin.jiuliao.ui.setting.PrivacyActivity
import com.veldalin.jiuliao.ui.setting.SettingActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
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

    @Test
    fun applyingForVideoMatchWithoutRealNameIsRefused() {
        // the mine tab of an anchor opens the settings with its level (SettingActivity.newInstance)
        val settings = StartFlow.launch(SettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java).putExtra("AnchorLevel", 1))
        StartFlow.tap(settings.findViewById(R.id.tv_author_setup))
        val setup = StartFlow.follow(MyAuthorSetupActivity::class.java, settings)
        val status = setup.findViewById<TextView>(R.id.tv_video_match)
        StartFlow.waitUntil("the auth info") { status.tag != null }
        assertEquals("提交申请", status.text.toString())
        StartFlow.tap(setup.findViewById(R.id.rl_video_match))
        StartFlow.waitUntil("the real-name prompt") { setup.supportFragmentManager.findFragmentByTag("CommonDialogFragment") != null }
        assertEquals("提交申请", status.text.toString())
    }
}
