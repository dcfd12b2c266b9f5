/*
 * Stand-in for the outside face and identity check service (a face-check SDK and the cloud behind
 * it, a sign-in-like service that can't be had here). The backend opens a check with the name and
 * ID number that the user sent ([open]) and hands the app its parameters; the app runs the check
 * with them ([start]); the backend then reads the outcome ([passed]). It has no camera and no
 * register of citizens of its own: a check passes only for a person whom test code put into
 * [people] under that ID number with that name; any other check fails. It never passes a check on
 * its own.
 */
package com.veldalin.jiuliao.facecheck

import java.util.UUID

object FaceCheck {

    /** The register of people, ID number to name: empty here; only test code adds one. */
    val people = HashMap<String, String>()

    private class Check(val orderNo: String, val name: String, val idCardNo: String) {
        var passed = false
    }

    /** The checks opened, by faceId. */
    private val checks = HashMap<String, Check>()

    /** Opens a check of [name] and [idCardNo] under the caller's [orderNo]; answers its faceId. */
    @Synchronized
    fun open(orderNo: String, name: String, idCardNo: String): String {
        val faceId = UUID.randomUUID().toString().replace("-", "")
        checks[faceId] = Check(orderNo, name, idCardNo)
        return faceId
    }

    /**
     * Runs the check [faceId] of [orderNo]: [callback] gets "success" when the register holds the
     * ID number with the same name, "fail" when not, "error" for a check that was never opened.
     */
    fun start(faceId: String, orderNo: String, callback: (status: String, des: String) -> Unit) {
        val passed = synchronized(this) {
            val check = checks[faceId]?.takeIf { it.orderNo == orderNo }
            check?.let { it.passed = people[it.idCardNo] == it.name }
            check?.passed
        }
        when (passed) {
            null -> callback("error", "认证参数有误")
            true -> callback("success", "认证通过")
            false -> callback("fail", "姓名与身份证号不一致")
        }
    }

    /** Whether a check of [orderNo] passed. */
    @Synchronized
    fun passed(orderNo: String): Boolean = checks.values.any { it.orderNo == orderNo && it.passed }
}
