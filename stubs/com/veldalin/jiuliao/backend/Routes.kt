/*
 * Stand-in for the app's backend: the path table that each handler group fills.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSONObject

/** One request: the path without its leading "/", the JSON body, its session and signed-in user if any. */
class Call(val path: String, val body: JSONObject, val sessionId: String, val user: User?, val store: Store) {

    /** The signed-in user, or the Root error [Codes.NOT_LOGGED_IN]. */
    fun me(): User = user ?: throw BusiError(Codes.NOT_LOGGED_IN, "请先登录")

    fun long(key: String): Long = body.getLongValue(key)

    fun int(key: String): Int = body.getIntValue(key)

    fun string(key: String): String = body.getString(key) ?: ""
}

/** A Root error: its code and message go back in the envelope. */
class BusiError(val code: Int, message: String) : RuntimeException(message)

typealias Handler = (Call) -> Any?

class Routes {
    private val table = HashMap<String, Handler>()

    fun on(path: String, handler: Handler) {
        table[path.trimStart('/')] = handler
    }

    fun find(path: String): Handler? = table[path]
}

/** The Root codes that the stand-in answers with (the app's ErrorCodes where it names one). */
object Codes {
    const val SUCCESS = 200
    const val SERVER_ERROR = -1
    const val NOT_LOGGED_IN = 500
    const val NOT_FOUND = 404
    const val BAD_REQUEST = 1000
    const val BALANCE_NOT_ENOUGH = 1001
    const val WRONG_CODE = 1101
    const val NICKNAME_TAKEN = 1102
    const val NO_SUCH_USER = 1103
}

/** The Root envelope that the app parses: code, message, data. */
object Envelope {
    fun ok(data: Any?): Map<String, Any?> = linkedMapOf("code" to Codes.SUCCESS, "message" to "", "data" to (data ?: JSONObject()))

    fun error(code: Int, message: String): Map<String, Any?> = linkedMapOf("code" to code, "message" to message)
}
