/*
 * Wraps an optional Android Bitmap for shared code: toByteArray encodes it as PNG, and
 * toImageBitmap decodes those bytes back into a Compose ImageBitmap, so both return null when no
 * bitmap was given.
 */
package network.chaintech.cmpimagepickncrop.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.ByteArrayOutputStream

actual class SharedImage(private val bitmap: Bitmap?) {

    actual fun toByteArray(): ByteArray? {
        return bitmap?.let {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value is ignored.
            it.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            byteArrayOutputStream.toByteArray()
        }
    }

    actual fun toImageBitmap(): ImageBitmap? {
        val byteArray = toByteArray()
        return byteArray?.let {
            val decodedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            decodedBitmap.asImageBitmap()
        }
    }
}
