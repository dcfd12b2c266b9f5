/*
 * Encrypts and decrypts strings with AES, using unwrapped Base64 as the text form of the
 * ciphertext. Both public methods get their Cipher from getAESCipher, which builds a 16-byte key
 * from the secret; when the content or key is empty it returns null, and the callers turn that
 * into an exception that their own catch handles.
 */
package com.veldalin.jiuliao.common.utils

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    fun encrypt(content: String, secretKey: String): String? {
        try {
            val cipher = getAESCipher(content, secretKey, Cipher.ENCRYPT_MODE) ?: throw NullPointerException()

            val result = Base64.encodeToString(cipher.doFinal(content.toByteArray(Charset.forName("utf-8"))), Base64.NO_WRAP)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES加密失败，原因：", e.toString())
        }
        return content
    }

    fun decrypt(content: String, secretKey: String): String? {
        try {
            val cipher = getAESCipher(content, secretKey, Cipher.DECRYPT_MODE) ?: throw NullPointerException()

            // String(bytes) decodes with the platform default charset here, whereas encrypt
            // encodes the plaintext as UTF-8.
            val result = String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)))
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES解密失败，原因：", e.toString())
        }
        // Null covers every failure here, including an empty content or key and a bad Base64 or
        // padding.
        return null
    }

    private fun getAESCipher(content: String, secretKey: String, mode: Int): Cipher? {
        if (content.isEmpty() || secretKey.isEmpty()) return null
        // The key is zero-padded or truncated to 16 bytes
        val keyBytesArr = ByteArray(16)
        // Characters outside ASCII become a replacement byte, so such secrets differ from their
        // UTF-8 bytes.
        val b = secretKey.toByteArray(Charset.forName("ASCII"))
        var len = b.size
        if (len > keyBytesArr.size) {
            len = keyBytesArr.size
        }
        System.arraycopy(b, 0, keyBytesArr, 0, len)
        val aesKey = SecretKeySpec(keyBytesArr, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, aesKey)
        return cipher
    }
}
