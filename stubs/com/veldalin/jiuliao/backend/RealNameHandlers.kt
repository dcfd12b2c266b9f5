/*
 * Stand-in for the app's backend: the real-name check (RealNameActivity). It opens a check at the
 * identity-check service (FaceCheck) with the name and ID number the user sent and answers the
 * parameters that the app runs the check with; the outcome it reads back from that service makes
 * the user real-name verified.
 */
package com.veldalin.jiuliao.backend

import com.veldalin.jiuliao.facecheck.FaceCheck
import java.security.MessageDigest
import java.util.UUID

object RealNameHandlers {

    /** The app's account at the identity-check service. */
    private const val APP_ID = "jiuliao"
    private const val API_VERSION = "1.0.0"
    private const val LICENCE = "jiuliao-realname-licence"

    /** Each user's latest check, by orderNo. */
    private val orders = HashMap<Long, String>()

    fun register(r: Routes) {
        r.on("user/real/name/apply") { c ->
            val me = c.me()
            val name = c.string("realName").trim()
            val idCardNo = c.string("idCardNo").trim().uppercase()
            if (name.isEmpty() || idCardNo.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "请填写姓名和身份证号")
            val need = me.userId !in AccountHandlers.realNames
            val orderNo = if (need) "RN${me.userId}${System.currentTimeMillis()}" else ""
            val faceId = if (need) FaceCheck.open(orderNo, name, idCardNo) else ""
            if (need) orders[me.userId] = orderNo
            val nonce = UUID.randomUUID().toString().replace("-", "")
            val sign = sha1(listOf(APP_ID, orderNo, me.userId.toString(), nonce, API_VERSION, LICENCE).sorted().joinToString(""))
            mapOf("faceId" to faceId, "orderNo" to orderNo, "userId" to me.userId.toString(), "nonce" to nonce, "sign" to sign,
                "appid" to APP_ID, "apiVersion" to API_VERSION, "licence" to LICENCE, "need" to need)
        }
        // The outcome of the user's latest check, as the identity-check service tells it.
        r.on("user/real/name/result") { c ->
            val me = c.me()
            val orderNo = orders[me.userId] ?: ""
            if (orderNo.isNotEmpty() && FaceCheck.passed(orderNo)) AccountHandlers.realNames += me.userId
            val passed = me.userId in AccountHandlers.realNames
            mapOf("token" to orderNo, "need" to !passed, "result" to passed, "awardCash" to "")
        }
    }

    private fun sha1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
