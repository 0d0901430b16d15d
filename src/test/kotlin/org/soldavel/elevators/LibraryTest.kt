/*
 * Exercises library pieces the app depends on, plus CryptoUtils. SharedImage is checked for PNG
 * encoding and ImageBitmap conversion under Robolectric's native graphics. CryptoUtils is checked
 * on replies in the back end's Base64-data-colon-Base64-IV form, which the test builds itself with
 * AES/CBC so it can vary the key, the tag and the markers. ImagePickerViewModel is checked for how
 * it keeps loading and error state.
 */
package org.soldavel.elevators

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.github.brimera.imagepickerkmp.presentation.viewmodels.ImagePickerViewModel
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import network.chaintech.cmpimagepickncrop.utils.SharedImage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.controller.CryptoUtils

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedImageTest : AppTest() {
    @Test
    fun bytesAndImageBitmapOfABitmap() {
        val bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF00FF00.toInt()) }
        val bytes = SharedImage(bitmap).toByteArray()!!
        // The first four bytes are the PNG signature, so toByteArray encodes as PNG.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), bytes.copyOf(4))
        // The bottom-right pixel keeps its colour through encoding and decoding.
        assertEquals(0xFF00FF00.toInt(), BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(5, 3))
        val image = SharedImage(bitmap).toImageBitmap()!!
        assertEquals(listOf(6, 4), listOf(image.width, image.height))
        // A null bitmap gives null for both conversions.
        assertNull(SharedImage(null).toByteArray())
        assertNull(SharedImage(null).toImageBitmap())
    }
}

class LibraryTest {
    /** Encrypts as the back end does, under the given 16-character key. */
    private fun encrypt(key: String, plain: String): String {
        // A fixed IV, sent after the ciphertext so the decrypter reads it from the message.
        val iv = ByteArray(16) { it.toByte() }
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv))
        // The message form the decrypter expects: Base64 ciphertext, a colon, then the Base64 IV.
        return Base64.getEncoder().encodeToString(c.doFinal(plain.toByteArray())) + ":" + Base64.getEncoder().encodeToString(iv)
    }

    @Test
    fun cryptoUtilsDecryptsUnderItsOwnKey() = runBlocking {
        // Reads CryptoUtils' private key through reflection, calling getIt on the object instance.
        val key = CryptoUtils::class.java.getDeclaredMethod("getIt").apply { isAccessible = true }.invoke(CryptoUtils) as String
        // Sixteen one-byte characters give a 128-bit AES key.
        assertEquals(16, key.length)
        assertNotEquals(Enc.getIt(), key)
        assertEquals("Build,3,Cedar House", CryptoUtils.decryptAesCbcPkcs7(encrypt(key, "Build,3,Cedar House")))
        // separateData decrypts what follows "<>", and when the first comma field is a listed tag,
        // it returns the remaining fields.
        assertEquals(listOf("3", "Cedar House"), CryptoUtils.separateData("<>" + encrypt(key, "Build,3,Cedar House"), listOf("Build")))
        assertNull(CryptoUtils.separateData("<>" + encrypt(key, "Build,3"), listOf("ok")))
        // getPlaneData returns the text after "<+>" when the part before it is a listed tag.
        assertEquals("[1,2]", CryptoUtils.getPlaneData("<>" + encrypt(key, "Repots<+>[1,2]"), listOf("Repots")))
        assertNull(CryptoUtils.getPlaneData("no marker", listOf("Repots")))
        // A reply under the app's other key, or not in "data:iv" form, gives nothing.
        assertEquals("", CryptoUtils.decryptAesCbcPkcs7(encrypt(Enc.getIt(), "Build,3,Cedar House")))
        assertEquals("", CryptoUtils.decryptAesCbcPkcs7("abc"))
    }

    @Test
    fun imagePickerViewModelKeepsLoadingAndError() {
        val model = ImagePickerViewModel()
        model.setLoading(true)
        assertTrue(model.isLoading)
        val error = IllegalStateException("camera")
        // Storing an error also clears the loading flag.
        model.onError(error)
        assertEquals(error, model.error)
        assertFalse(model.isLoading)
        model.clearError()
        assertNull(model.error)
    }
}
