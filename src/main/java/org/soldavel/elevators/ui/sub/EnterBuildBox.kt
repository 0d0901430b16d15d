/*
 * Lets the user enter a build by scanning a QR code, switching between two views through the
 * remembered flags qr and err. While qr is true only the scanner is composed, and its callbacks
 * either store an error or pass a Build to setBuild. Both callbacks clear qr, which swaps in a
 * screen with a back button, a card that starts a new scan, and a red error message when err is
 * set.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.qr_code_big
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.ui.BackButton
import org.jetbrains.compose.resources.painterResource

@Composable
fun EnterBuildBox(
    modifier: Modifier = Modifier, navController: NavController,
    setBuild: (Build) -> Unit
) {
    Box(modifier.fillMaxWidth().background(Color.Yellow))
    // Starting as true means the scanner opens first; only tapping the card sets it back to true.
    var qr by remember { mutableStateOf(true) }
    // Only the scanner's error callback assigns this, so a successful scan does not change it.
    var err by remember { mutableStateOf(EnterBuildError.None) }
    if (!qr)
        Column(Modifier.fillMaxWidth()) {
            BackButton(Modifier.align(Alignment.Start), navController)
            Box(
                Modifier.weight(1F).fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Setting qr removes this whole column on the next recomposition and composes the
                // scanner in its place.
                Card(
                    onClick = { qr = true },
                    Modifier.padding(16.dp)
                ) {
                    Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            painter = painterResource(Res.drawable.qr_code_big),
                            contentDescription = "QR"
                        )
                        // Shows "Retry" for any stored error and "Enter Build" otherwise.
                        Text(if (err != EnterBuildError.None) "Retry" else "Enter Build")
                    }
                }

                if (err != EnterBuildError.None) {
                    Text(
                        when (err) {
                            EnterBuildError.QrNotGood -> "this Qr not good to enter the build"
                            EnterBuildError.Canceled -> "You was Cancelled"
                            EnterBuildError.EnterQrNotToExit -> "this Qr can't use to enter the build"
                            EnterBuildError.ExitQrNotToEnter -> "this Qr can't use to exit the build"
                            else -> "Unknown Error $err"
                        }
                        , color = Color.Red
                    )
                }
            }
        }
    if (qr){
        // Remembered with no keys, so the scanner keeps the same lambda across recompositions; it
        // only writes the two state values.
        val onError = remember { { e: EnterBuildError -> err = e;qr = false } }
        // Keyed on setBuild, so a new callback from the parent rebuilds this lambda; qr is cleared
        // before the Build is forwarded.
        val onBuild = remember(setBuild) { { b: Build -> qr = false;setBuild(b) } }
        // The first two scanner parameters keep their defaults.
        BuildFromQrScanner(
            setError = onError,
            navController = navController,
            setResult = onBuild
        )
    }
}

@Composable
fun EnterBuildBoxPreview() {
    MaterialTheme {
    }
}
