/*
 * Stand-in for the outside face and identity check service (a face-check SDK and the cloud behind
 * it, a sign-in-like service that can't be had here). The backend opens a check with the name and
 * ID number that the user sent ([open]), or of the user's face against their head picture
 * ([openHead]), and hands the app its parameters; the app runs the check with them ([start]); the
 * backend then reads the outcome ([passed]). It has no camera and no register of citizens of its
 * own: a check passes only for a person whom test code put into [people] under that ID number with
 * that name, or for a face that test code registered in [faces] for that head picture; any other
 * check fails. It never passes a check on its own.
 */
package com.veldalin.jiuliao.facecheck

import java.util.UUID

object FaceCheck {

    /** The register of people, ID number to name: empty here; only test code adds one. */
    val people = HashMap<String, String>()

    /** The head pictures whose owner's face is registered: empty here; only test code adds one. */
    val faces = HashSet<String>()

    /** A check of [orderNo] that passes when [matches] holds, else fails with [failText]. */
    private class Check(val orderNo: String, val failText: String, val matches: () -> Boolean) {
        var passed = false
    }

    /** The checks opened, by faceId. */
    private val checks = HashMap<String, Check>()

    /** Opens a check of [name] and [idCardNo] under the caller's [orderNo]; answers its faceId. */
    @Synchronized
    fun open(orderNo: String, name: String, idCardNo: String): String =
        add(Check(orderNo, "姓名与身份证号不一致") { people[idCardNo] == name })

    /** Opens a check of the user's face against [headPic] under the caller's [orderNo]; answers its faceId. */
    @Synchronized
    fun openHead(orderNo: String, headPic: String): String =
        add(Check(orderNo, "人脸与头像不是同一人") { headPic in faces })

    private fun add(check: Check): String {
        val faceId = UUID.randomUUID().toString().replace("-", "")
        checks[faceId] = check
        return faceId
    }

    /**
     * Runs the check [faceId] of [orderNo]: [callback] gets "success" when the register holds the
     * ID number with the same name (or the face of the head picture), "fail" when not, "error" for
     * a check that was never opened.
     */
    fun start(faceId: String, orderNo: String, callback: (status: String, des: String) -> Unit) {
        val check = synchronized(this) {
            checks[faceId]?.takeIf { it.orderNo == orderNo }?.also { it.passed = it.matches() }
        }
        when {
            check == null -> callback("error", "认证参数有误")
            check.passed -> callback("success", "认证通过")
            else -> callback("fail", check.failText)
        }
    }

    /** Whether a check of [orderNo] passed. */
    @Synchronized
    fun passed(orderNo: String): Boolean = checks.values.any { it.orderNo == orderNo && it.passed }
}
