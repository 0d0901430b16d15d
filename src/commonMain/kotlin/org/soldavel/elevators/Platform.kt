/*
 * Declares the hooks that shared code calls on each platform: QR scanning, file and PDF handling,
 * string storage, toasts, decryption and the HTTP client. The fileDir and pdf getters call their
 * functions on every read, so nothing is cached.
 */
package org.soldavel.elevators

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.ktor.client.HttpClient

// Common declarations of what each platform gives (Platform.android.kt holds the Android side).

@Composable
expect fun QrScanner(
    modifier: Modifier,
    flashlightOn: Boolean,
    launchGallery: Boolean,
    onCompletion: (String) -> Unit,
    onGalleryCallBackHandler: (Boolean) -> Unit,
    onFailure: (String) -> Unit
)

expect fun getFileDir(): String

expect fun sharePdfWhatsapp(fileName: String, dir: String, phoneNumber: String)

expect fun openPdfFile(dir: String, fileName: String)

expect fun getPdf(): PdfInterface

/**
 * Values saved here are read back by getSavedString with the same key.
 */
expect fun saveString(key: String, value: String)

expect fun getSavedString(key: String): String?

public expect fun toast(msg: String)

internal expect fun decryptPlatform(data: String): String

internal expect fun httpClient(): HttpClient

val fileDir: String get() = getFileDir()

val pdf: PdfInterface get() = getPdf()
