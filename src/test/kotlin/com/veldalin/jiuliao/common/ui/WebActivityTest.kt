/*
 * Builds WebActivity directly from an intent carrying a web_url extra for a bundled asset page and
 * a Title extra, then checks the title bar once Robolectric has created and resumed the activity.
 */
package com.veldalin.jiuliao.common.ui

import android.content.Intent
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.ui.web.WebActivity
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A web page as WebActivity.startWeb opens it: the page's title shows in the title bar.
 */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun pageOpensUnderItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("web_url", "file:///android_asset/help.html")
            .putExtra("Title", "帮助中心")

        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

        // Checked right after setup(), with no wait for the page to load.
        assertEquals("帮助中心", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
