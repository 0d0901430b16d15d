/*
 * Displays a QR scanner screen with a camera frame, a flashlight toggle and a close icon, and
 * reports every outcome to the caller as an EnterBuildError paired with a string. The flashlight
 * and gallery flags are Compose state held here and passed into QrScanner, so a toggle reaches the
 * scanner on the next recomposition. A successful scan reports None with the decoded text. A
 * failure shows a toast and then reports QrNotGood from a coroutine. The close icon reports
 * Canceled, while BackButton leaves through the NavController without calling onResult.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import org.soldavel.elevators.QrScanner
import org.soldavel.elevators.toast
import org.soldavel.elevators.ui.BackButton

/**
 * onResult may be the only exit besides the back button, since this composable never pops or
 * navigates after a scan, failure or cancel; the caller must handle that.
 */
@Composable
fun QrScannerScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    onResult: (EnterBuildError, String) -> Unit
) {
    // The value survives recomposition but resets to false when the screen leaves composition, so
    // the light is off each time the screen is re-entered.
    var flashlightOn by remember { mutableStateOf(value = false) }
    // Nothing on this screen sets this to true; only onGalleryCallBackHandler changes it, and it starts
    // false.
    var launchGallery by remember { mutableStateOf(value = false) }

    // The scope is cancelled when this composable leaves composition, so a failure coroutine still
    // pending at that moment will not run its toast or onResult.
    val coroutineScope = rememberCoroutineScope()

    // The outer Box lets the close Icon declared after the Column be aligned to TopEnd over the
    // whole screen.
    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BackButton(
                modifier = Modifier.align(Alignment.Start),
                navController = navController
            )

            // The black column fills the space below the back button and centres both the 250dp
            // scanner frame and the toolbar pill vertically.
            Column(
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Clipping comes before the border, so the preview is cut to the 14dp corners and
                // the gray border is drawn over its edge.
                Box(
                    modifier = Modifier
                        .size(250.dp)
                        .clip(shape = RoundedCornerShape(14.dp))
                        .clipToBounds()
                        .border(
                            width = 2.dp,
                            color = Color.Gray,
                            shape = RoundedCornerShape(14.dp)
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    QrScanner(
                        modifier = Modifier
                            .clipToBounds()
                            .clip(shape = RoundedCornerShape(14.dp)),
                        flashlightOn = flashlightOn,
                        launchGallery = launchGallery,
                        onCompletion = { result ->
                            onResult(EnterBuildError.None, result)
                        },
                        onGalleryCallBackHandler = { openImagePicker ->
                            launchGallery = openImagePicker
                        },
                        onFailure = { code ->
                            coroutineScope.launch {
                                // With QrNotGood, onResult always receives a non-empty string
                                // because an empty code becomes "is empty"; an empty string only
                                // arrives with Canceled from the close icon.
                                when {
                                    code.isEmpty() -> {
                                        toast("is empty")
                                        onResult(EnterBuildError.QrNotGood, "is empty")
                                    }

                                    else -> {
                                        toast(code)
                                        onResult(EnterBuildError.QrNotGood, code)
                                    }
                                }
                            }
                        }
                    )
                }
                // The light pill is 35dp tall with 25dp rounded ends and sits 30dp below the
                // scanner frame.
                Box(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 30.dp, end = 20.dp)
                        .background(color = Color(0xFFF9F9F9), shape = RoundedCornerShape(25.dp))
                        .height(35.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 18.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(11.dp)
                    ) {
                        // ThumbUp marks the light as on and Close marks it as off, while the
                        // contentDescription stays "flash" in both states.
                        val imageVector = if (flashlightOn) Icons.Default.ThumbUp
                        else Icons.Default.Close

                        // Each tap flips flashlightOn, which recomposes this icon and passes the
                        // new value into QrScanner above.
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { flashlightOn = !flashlightOn },
                            imageVector = imageVector,
                            contentDescription = "flash"
                        )
                        // The divider is the last child of the Row, so nothing follows it inside
                        // the pill.
                        VerticalDivider(
                            modifier = Modifier,
                            thickness = 1.dp,
                            color = Color(0xFFD8D8D8)
                        )
                    }
                }
            }
        }

        // This icon is declared after the Column, so it draws on top of it, 12dp in from the top
        // and end edges.
        Icon(
            modifier = Modifier
                .padding(top = 12.dp, end = 12.dp)
                .size(24.dp)
                .clickable {
                    // Canceled comes with an empty string, and the caller decides where to
                    // navigate.
                    onResult(EnterBuildError.Canceled, "")
                }
                .align(Alignment.TopEnd),
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.White
        )
    }
}
