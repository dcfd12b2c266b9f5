package com.veldalin.jiuliao.common.utils

import java.security.MessageDigest

object MD5Util {
    /**
     * 32 位小写的 md5
     */
    fun encodePassword(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
