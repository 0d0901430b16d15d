/*
 * Decrypts Base64 ciphertext/IV pairs with AES-CBC and extracts tagged payloads from delimited
 * strings. getIt builds a key string from the digits of Config.INDEX, and decryptAesCbcPkcs7 fixes
 * that key at 16 characters before decrypting. getPlaneData and separateData both take the segment
 * after the first "<>", decrypt it, and return content only when its leading field is one of the
 * given tags. Decryption failures come back as an empty string, which the two callers turn into
 * null.
 */
package org.soldavel.elevators.controller

import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.algorithms.AES
import io.ktor.util.decodeBase64Bytes
import io.ktor.utils.io.core.toByteArray
import org.soldavel.elevators.medals.Config

object CryptoUtils {
    // Assembles the cipher key from fragments picked by the digits of Config.INDEX
    private fun getIt(): String{
        // Each character of Config.INDEX must be a digit, and at least nine are read; each digit
        // is a start offset into a fragment, so a digit too large for its fragment throws.
        val parts = Config.INDEX.map { it.toString().toInt() }
        val index = "dfd6a8b0fd".substring(parts[0]..parts[0] + 1) +
                "7570b4c237".substring(parts[1]..parts[1] + 2) +
                "65fdh5e6h3jt".substring(parts[2]..parts[2] + 2) +
                "7570b4c237".substring(parts[3]..parts[3]) +
                "65fdh5e6h3jt".substring(parts[4]..parts[4]) +
                "65fdh5e6h3jt".substring(parts[5]..parts[5]) +
                "65fdh5e6h3jt".substring(parts[6]..parts[6] + 2) +
                "dfd6a8b0fd".substring(parts[7]..parts[7]) +
                "dfd6a8b0fd".substring(parts[8]..parts[8])
        // The nine pieces are 2+3+3+1+1+1+3+1+1 = 16 characters long, so this keeps all of them.
        return index.substring(0, CIPHER_KEY_LEN)
    }

    private const val CIPHER_KEY_LEN = 16


    suspend fun decryptAesCbcPkcs7(data: String): String {
        var cipherKey = getIt()

        // The key stays at exactly 16 bytes of ASCII, which is the AES-128 raw key size, by
        // padding with "0" or truncating.
        if (cipherKey.length < CIPHER_KEY_LEN) {
            repeat(CIPHER_KEY_LEN - cipherKey.length) {
                cipherKey += "0"
            }
        } else if (cipherKey.length > CIPHER_KEY_LEN) {
            cipherKey = cipherKey.substring(0, CIPHER_KEY_LEN)
        }

        // Input is expected as "ciphertext:iv"; for example "a:b:c" splits into 3 parts and
        // returns "".
        val parts = data.split(":")
        if (parts.size != 2) {
            return ""
        }

        val iv = parts[1].decodeBase64Bytes()
        val encryptedData = parts[0].decodeBase64Bytes()

        val provider = CryptographyProvider.Default
        val alg = provider.get(AES.CBC)
        try {
            val key = alg.keyDecoder().decodeFromByteArray(AES.Key.Format.RAW, cipherKey.toByteArray())

            val cipher = key.cipher()
            val decryptedData: ByteArray = cipher.decryptWithIv(iv, encryptedData)
            return  decryptedData.decodeToString()
        } catch (e: Exception) {
            println("e: $e")
            return ""
        }
    }

    /**
     * If encData is "x<>E" and E decrypts to "t<+>p" with "t" in tag, the result is "p"; any
     * segments after parts[1] are ignored.
     */
    suspend fun getPlaneData(encData: String, tag: List<String>, spA: String = "<>", spB: String = "<+>"): String? {
        val parts = encData.split(spA)
        if (parts.size < 2) {
            return null
        }
        val data = parts[1]

        val spData = decryptAesCbcPkcs7(data)
        if (spData.isEmpty()) {
            return null
        }

        val sp = spData.split(spB)
        return if (sp.size > 1 && tag.contains(sp[0])) {
            sp[1]
        } else {
            null
        }
    }

    suspend fun separateData(data: String,  tag: List<String>): List<String>?{
        val parts = data.split("<>")

        if (parts.size < 2) {
            return null
        }
        val dt = parts[1]
        val sp2 = decryptAesCbcPkcs7(dt)
        if (sp2.isEmpty()) {
            return null
        }

        // If the decrypted text is "t,1,2" with "t" in tag, the result is ["1","2"]; a lone "t"
        // yields an empty list.
        val sp = sp2.split(",")

        return if (tag.contains(sp[0])) {
            sp.subList(1, sp.size)
        } else {
            null
        }
    }
}
