package com.veldalin.jiuliao.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.stickers.StickerSearchStandIn
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would (the manifest's Application, then its launcher Activity) with the
 * backend and sticker search stand-ins running, and reports the screen reached: the Activity, its
 * visible texts (and those of a dialog over it) in target/start/screen.txt, and with native
 * graphics a picture in target/start/screen.png. Runs only when asked:
 * mvn -o test -Dtest=StartApp -Djiuliao.start=true
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        assumeTrue(System.getProperty("jiuliao.start") != null)
        BackendStandIn.start()
        StickerSearchStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val shown = (shadowOf(activity).nextStartedActivity?.let { "${activity.javaClass.name} started ${it.component?.className}\n" } ?: "")
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>().orEmpty()
        val report = StringBuilder("Application: ${app.javaClass.name}\nScreen: ${activity.javaClass.name}\n").append(shown)
        StartFlow.visibleTexts(activity.window.decorView).forEach { report.append("  ").append(it).append('\n') }
        dialogs.forEach { d ->
            report.append("Dialog: ${d.javaClass.name}\n")
            d.view?.let { v -> StartFlow.visibleTexts(v).forEach { report.append("  ").append(it).append('\n') } }
        }
        val out = File("target/start").apply { mkdirs() }
        // a picture needs Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE, on the
        // hosts that its native runtime serves)
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val picture = draw(activity.window.decorView, dialogs.mapNotNull { it.dialog?.window?.decorView })
            File(out, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            report.append("Picture: target/start/screen.png\n")
        }
        File(out, "screen.txt").writeText(report.toString())
        println(report)
    }

    /** The Activity's window with each dialog window drawn centred over it. */
    private fun draw(root: View, dialogs: List<View>): Bitmap {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialogs.filter { it.width > 0 }.forEach {
            canvas.drawARGB(0x66, 0, 0, 0)
            canvas.save()
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }
}
