/*
 * Checks under Robolectric that the app's string resources load, by reading the app name from the
 * running application.
 */
package com.veldalin.jiuliao

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun resourcesLoad() {
        assertEquals("Jiuliao", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
