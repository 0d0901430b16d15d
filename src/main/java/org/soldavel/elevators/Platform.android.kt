/*
 * Supplies the Android side of the shared platform functions: QR scanning, locating, sharing and
 * opening PDFs, saving strings, decrypting text and building the HTTP client. Functions that need
 * a Context get it from AppContext.get() and do nothing, or return null, when it yields null. A
 * PDF is named by a directory and a file name, turned into a content URI through a FileProvider
 * and passed to another app with an intent started as a new task.
 */
package org.soldavel.elevators

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.telephony.PhoneNumberUtils
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.util.decodeBase64Bytes
import java.io.File
import korlibs.crypto.AES
import korlibs.crypto.CipherPadding
import qrscanner.QrScanner

@Composable
actual fun QrScanner(
    modifier: Modifier,
    flashlightOn: Boolean,
    launchGallery: Boolean,
    onCompletion: (String) -> Unit,
    onGalleryCallBackHandler:(Boolean)->Unit,
    onFailure: (String) -> Unit
) {
    // Explicit imports outrank same-package declarations, so this calls the imported scanner
    // composable and forwards every argument unchanged.
    QrScanner(
        modifier,
        flashlightOn,
        launchGallery,
        onCompletion,
        onGalleryCallBackHandler,
        onFailure
    )

}

actual fun getFileDir(): String {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path
}


actual fun sharePdfWhatsapp(fileName: String, dir: String, phoneNumber: String) {
    // Numbers longer than three characters are normalised, for example "0049123" becomes "49123",
    // "+4912" becomes "4912" and "0501234" becomes "972501234"; shorter numbers pass through as
    // they are.
    var number = phoneNumber
    if (number.length > 3) {
        number = if (number.substring(0, 2) == "00") {
            number.substring(2)
        } else if (number.substring(0, 1) == "+") {
            number.substring(1)
        } else if (number.substring(0, 2) == "05") {
            "972" + number.substring(1)
        } else {
            number
        }
    }
    var filePath= File(dir, fileName)
    AppContext.get()?.also { context ->
        if(filePath.exists()) {
        // This authority is a fixed string, while openPdfFile builds its authority from the
        // package name; both must match a FileProvider declared for the app, or getUriForFile
        // throws.
        val myUri = FileProvider.getUriForFile(
            context,
            "org.soldavel.elevators.provider",
            filePath
        )
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        whatsappIntent.type = "application/pdf"

        whatsappIntent.putExtra(Intent.EXTRA_STREAM, myUri)
        whatsappIntent.putExtra(
            "jid",
            PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net"
        ) //phone number without "+" prefix
        // The intent is limited to this one package; if it cannot be started, the exception below
        // is shown in a toast.
        whatsappIntent.setPackage("com.whatsapp")
        // A new task is required because the context may not be an Activity.
        whatsappIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                ContextCompat.startActivity(context, whatsappIntent, Bundle())
            } catch (e: Exception) {
                Toast.makeText(context, "i can't :" + e.message, Toast.LENGTH_LONG).show()
            }
        }else Toast.makeText(context, "الملف غير موجود $filePath",Toast.LENGTH_LONG).show()
    }
}

@SuppressLint("QueryPermissionsNeeded")
private fun openPdfFile(
    context: Context,
    pdfFile: File
) {
    if (pdfFile.exists()) {
        try {
            val pdfUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                pdfFile
            )
            val openIntent = Intent(Intent.ACTION_VIEW)
            openIntent.setDataAndType(pdfUri, "application/pdf")
            // Without this grant the viewing app could not read the content URI.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(openIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let { toast(it) }
        }
    } else toast("File not found")
}


actual fun openPdfFile(dir: String, fileName: String) {
    AppContext.get()?.also { context ->
        val pdfFile = File(dir, fileName)
        openPdfFile(context, pdfFile)
    }
}

actual fun getPdf(): PdfInterface = Pdf()

actual fun saveString(key:String,value:String){

    AppContext.get()?.also { context ->
        val sp = context.getSharedPreferences("saved_$key",Context.MODE_PRIVATE)
        sp.edit().putString(key,value).apply()
    }
}

actual fun getSavedString(key:String) : String?{
    val context = AppContext.get() ?: return null
    val sp = context.getSharedPreferences("saved_$key",Context.MODE_PRIVATE)
    // Returns null when no context is available or the key was never saved.
    return sp.getString(key,null)
}

// Intentionally does nothing on this platform.
public actual fun toast(msg: String){
}

internal actual fun decryptPlatform(data: String): String {
    var key = Enc.getIt()
    // The AES key must be exactly 16 characters: pad with "0" or truncate.
    if (key.length < Enc.CIPHER_KEY_LEN) {
        val npad = Enc.CIPHER_KEY_LEN - key.length
        for (i in 0 until npad) {
            key += "0"
        }
    } else if (key.length > Enc.CIPHER_KEY_LEN) {
        key = key.substring(0, Enc.CIPHER_KEY_LEN)
    }
    // Input must be "ciphertext:iv", both in Base64; any other number of colon-separated parts
    // yields an empty string.
    val list = data.split(":")
    if (list.size != 2) {
        return ""
    }
    val iv = list[1].decodeBase64Bytes()
    val enc = list[0].decodeBase64Bytes()
    // ISO-8859-1 maps each character in its range to one byte, so the 16-character key becomes a
    // 16-byte AES key.
    val decKey = key.toByteArray(Charsets.ISO_8859_1)
    try {
        // A wrong key, IV or padding throws; both Exceptions and Errors are caught, and the
        // function then returns an empty string.
        val cbc = AES.decryptAesCbc(enc, decKey, iv, CipherPadding.PKCS7Padding)
        return cbc.decodeToString()
    } catch (ex: Exception) {
        ex.printStackTrace()
    } catch (ex: Error) {
        ex.printStackTrace()
    }
    return ""
}


internal actual fun httpClient() = HttpClient(OkHttp)
