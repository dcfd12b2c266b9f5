package com.veldalin.platform_push.receiver

import android.app.Activity
import com.veldalin.jiuliao.common.helper.AppHelper
import org.json.JSONObject

object RPushUtil {

    /**
     * Opens the page a tapped push names. The payload is the JSON of touchType and touchValue that
     * the notification carries; the page opens with the go-home flag, so leaving it lands on the
     * main page. A payload without a touchType, or not JSON, opens the main page.
     */
    fun parseJson(json: String, activity: Activity) {
        val payload = runCatching { JSONObject(json) }.getOrNull()
        val touchType = payload?.optString("touchType").orEmpty()
        if (payload == null || touchType.isEmpty()) {
            AppHelper.openTouch("main_page", activity = activity)
        } else {
            AppHelper.openTouch(touchType, payload.optString("touchValue"), activity, goHome = true)
        }
    }
}
