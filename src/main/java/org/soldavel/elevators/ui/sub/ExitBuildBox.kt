package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import org.soldavel.elevators.BuildFromQr
import org.soldavel.elevators.medals.Build

/**
 * Lets the user scan the exit QR of the build they are in; onDone runs once the scanned build id
 * matches.
 */
@Composable
fun ExitBuildBox(
    modifier: Modifier = Modifier,
    build: Build,
    navController: NavController,
    onDone: () -> Unit,
) {
    // mutable state
    val isQrScanning = remember { mutableStateOf(false) }
    // Starts at None so the scanner shows first; any value other than None or Success shows the
    // error box.
    val error = remember { mutableStateOf(EnterBuildError.None) }

    // callback function
    val onScanBarCodeQrCode : (Build) -> Unit = { qrBuild ->
        isQrScanning.value = false
        if (qrBuild.id== build.id){
            // same build as the one the user entered
            error.value = EnterBuildError.Success
            // onDone runs here, once; the Success branch shows nothing more.
            onDone()
        }else{
            // A QR for another build is treated as an error, and the user must retry.
            error.value = EnterBuildError.NotSameBuild
        }
    }

    when(error.value){
        EnterBuildError.None ->{
            // user is Entered in Build so let's Go out from build
            BuildFromQrScanner(
                inOutTag = BuildFromQr.Tag.OUT_TAG,
                setError = { error.value = it },
                navController = navController
            ){ qrBuild -> onScanBarCodeQrCode(qrBuild) }
        }
        EnterBuildError.Success -> {
        }
        else -> {
            // means we have error so show error to user
            // and let them try again.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = error.value.toString())
                // Resetting to None brings the scanner back.
                Button(onClick = { error.value = EnterBuildError.None }) {
                    Text(text = "try again")
                }
            }
        }
    }
}
