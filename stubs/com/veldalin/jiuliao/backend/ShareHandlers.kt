/*
 * Stand-in for the app's backend: sharing (ShareService user/share paths). The posters that a
 * module shares are the server's configuration, kept here; an invite poster carries the signed-in
 * user's invite code. The QR image is a QR code (zxing) of the user's invite code.
 */
package com.veldalin.jiuliao.backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

object ShareHandlers {

    /** Share posters per module (Invite, Activity, CashChallenge): poster id to picture. */
    private val posters = mapOf(
        "Invite" to listOf(1L to "https://img.invalid/poster/invite-1.png", 2L to "https://img.invalid/poster/invite-2.png"),
        "Activity" to listOf(11L to "https://img.invalid/poster/activity-1.png"),
        "CashChallenge" to listOf(21L to "https://img.invalid/poster/challenge-1.png")
    )

    fun register(r: Routes) {
        r.on("user/share/poster") { c ->
            val me = c.me()
            val module = c.string("applyModule")
            mapOf(
                "inviteCode" to if (module == "Invite") me.inviteCode else "",
                "posterList" to (posters[module] ?: emptyList()).map { (id, pic) -> mapOf("posterId" to id, "posterPic" to pic) }
            )
        }
        r.on("user/share/qr") { c ->
            val matrix = QRCodeWriter().encode("inviteCode=" + c.me().inviteCode, BarcodeFormat.QR_CODE, 128, 128)
            val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            mapOf("qrCodeBase64" to "data:image/png;base64," + Base64.getEncoder().encodeToString(png))
        }
    }
}
