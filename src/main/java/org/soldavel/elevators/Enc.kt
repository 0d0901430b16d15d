/*
 * Unpacks tagged payloads by splitting the input on a separator, decrypting the second piece with
 * the platform decrypt, and accepting the plain text only when its first field is one of the given
 * tags. separateData returns the remaining comma-separated fields, while getPlaneData returns the
 * single field after the tag.
 */
package org.soldavel.elevators

import org.soldavel.elevators.medals.Config

class Enc {
    companion object{

        fun separateData(data: String, tag: List<String>): List<String>? {
            val sp = "<>"
            val spar = data.split(sp)
            if (spar.size < 2) {
                return null
            }
            val sp2 = decrypt(spar[1])
            println("sp2=$sp2")
            if (sp2.isEmpty()) {
                return null
            }
            val sp3 = sp2.split(",")
            // For example, decrypted "a,b,c" with tag ["a"] gives ["b","c"], and "a" alone gives
            // an empty list.
            return if(tag.contains(sp3[0])) sp3.subList(1, sp3.size) else null
        }

        fun getPlaneData(encData: String, tag: List<String>, spA: String = "<>", spB: String = "<+>"): String? {
            val spar = encData.split(spA)
            if (spar.size < 2) {
                return null
            }
            val sp2 = decrypt(spar[1])
            if (sp2.isEmpty()) {
                return null
            }
            val sp3 = sp2.split(spB)
            // For example, a decrypted "t<+>x<+>y" with tag ["t"] yields only "x", and later
            // pieces are dropped.
            if(sp3.size > 1 && tag.contains(sp3[0])) return sp3[1]
            return null
        }



        const val CIPHER_KEY_LEN = 16

        fun decrypt(data: String): String {
            return decryptPlatform(data)
        }

        // Assembles the cipher key from fragments picked by the digits of Config.INDEX
        fun getIt(): String {

            val index = Config.INDEX
            val s1 = "PLACEHOLDER1"
            val s2 = "PLACEHLDR2"
            val s3 = "PLACEHLDR3"
            // Every character of Config.INDEX must be a digit, since a non-digit throws
            // NumberFormatException. Fewer than nine digits makes the later i[n] reads throw.
            val i = Array(index.length) { index[it].toString().toInt() }
            // The inclusive ranges take 2, 3, 3, 1, 1, 1, 3, 1 and 1 characters, 16 in total, and
            // the final substring keeps CIPHER_KEY_LEN of them. An offset too close to a
            // fragment's end throws StringIndexOutOfBoundsException.
            return (s2.substring(i[0]..i[0]+1) +
                    s3.substring(i[1]..i[1]+2) +
                    s1.substring(i[2]..i[2]+2) +
                    s3.substring(i[3]..i[3]) +
                    s1.substring(i[4]..i[4]) +
                    s1.substring(i[5]..i[5]) +
                    s1.substring(i[6]..i[6]+2) +
                    s2.substring(i[7]..i[7]) +
                    s2.substring(i[8]..i[8])).substring(0..CIPHER_KEY_LEN - 1)
        }
    }
}
