/*
 * Runs a single QR scan and turns the scanned code into a Build or an error for the caller. Three
 * remembered states drive it: qrState keeps the scanner shown until it reports, qrDone marks a
 * scanned code still waiting to be handled, and qrCode holds that code. After a scan the scanner
 * stays hidden, the code is parsed against inOutTag, and the outcome is passed to setResult or
 * setError. With the exit tag the parsed id alone becomes a Build; otherwise the full build is
 * fetched in a coroutine.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import org.soldavel.elevators.BuildFromQr
import org.soldavel.elevators.medals.Build

@Composable
@Preview(showBackground = true)
fun BuildFromQrScannerPreview() {
    MaterialTheme {
        BuildFromQrScanner(
            inOutTag = BuildFromQr.Tag.OUT_TAG,
            setError = {},
            navController = TODO(),
            setResult = {})
    }
}

@Composable
fun BuildFromQrScanner(
    modifier: Modifier = Modifier,
    inOutTag: List<String> = BuildFromQr.Tag.IN_TAG,
    setError: (EnterBuildError) -> Unit,
    navController: NavController,
    setResult: (Build) -> Unit,
) {
    val scope = rememberCoroutineScope()

    var qrCode by remember { mutableStateOf("") }
    // Starts true and is only ever set to false, so this composable scans once and does not reopen
    // the scanner after an error.
    var qrState by remember { mutableStateOf(true) }
    var qrDone by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (qrState) {
            QrScannerScreen(
                navController = navController
            ) { result, code ->
                when (result) {
                    EnterBuildError.None -> {
                        qrCode = code
                        qrState = false
                        qrDone = true
                    }

                    EnterBuildError.QrNotGood -> {
                        qrState = false
                        setError(EnterBuildError.QrNotGood)
                    }

                    else -> {
                        // Every scanner result other than None or QrNotGood reaches the caller as
                        // ExitQrNotToEnter.
                        qrState = false
                        setError(EnterBuildError.ExitQrNotToEnter)
                    }
                }
            }
        } else {
            if (qrDone) {
                val buildId = BuildFromQr.getBuildIdFromQr(qrCode, inOutTag)
                if (buildId == null) {
                    setError(EnterBuildError.QrNotGood)
                } else {
                    // The == compares the lists by content, so any list equal to OUT_TAG takes the
                    // exit path without a fetch.
                    if (inOutTag == BuildFromQr.Tag.OUT_TAG) {
                        setResult(Build(buildId))
                    } else {
                        // Entering needs the full build details, fetched from the scanned id
                        scope.launch {
                            val build = BuildFromQr.getBuildFromQr(buildId)
                            if (build != null) {
                                setResult(build)
                            } else {
                                setError(EnterBuildError.UnknownError)
                            }
                        }
                    }
                }
                // Cleared in the same composition so the code is parsed and reported once per
                // scan; this does not cancel a fetch already launched above.
                qrDone = false
            }
        }
    }
}
