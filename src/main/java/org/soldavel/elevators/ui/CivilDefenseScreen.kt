/*
 * A Compose screen for recording a civil defense team's entry for a build, in two stages. While no
 * build is chosen, QrOrSelectBuildBox lets the user scan a QR code or pick from a list, and the
 * choice also stamps the current date and time. The form then shows the build details, team name
 * and note fields, four image slots and a submit button. Submit builds a percent-encoded query
 * string with encodeQueryValue and hands it, the image slots and the progress state to
 * submitCivilDefenseForm in a coroutine. ShowImage picks a file per slot, and AsyncImage decodes
 * it for display.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.qr_code_big
import mitario.composeapp.generated.resources.select_data
import mitario.composeapp.generated.resources.select_image
import mitario.composeapp.generated.resources.submit

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.readBytes

import kotlinx.coroutines.launch

import org.soldavel.elevators.BuildFromQr
import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.MyDate
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.ui.sub.BuildDetailsBox
import org.soldavel.elevators.ui.sub.BuildFromQrScanner
import org.soldavel.elevators.ui.sub.EnterBuildError
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun CivilDefenseScreen(
    modifier: Modifier = Modifier,
    teams: Teams,
    navController: NavController
){
    // Exactly four slots, each null until an image is picked; the grid below reads indexes 0 to 3,
    // so the list must keep four entries, and it goes to the submit call with any nulls still in
    // it.
    val imageUriList: SnapshotStateList<PlatformFile?> = remember{ mutableStateListOf(null,null,null,null) }
    var build by remember { mutableStateOf<Build?>(null) }
    val scope = rememberCoroutineScope()
    var date by remember { mutableStateOf("") }
    var time by remember { mutableStateOf("") }
    var civilName by remember { mutableStateOf("") }
    var civilNameError by remember { mutableStateOf(false) }
    var note by remember { mutableStateOf("") }
    // Kept as MutableState objects rather than delegated vars so submitCivilDefenseForm can write
    // them; progress is read on a 0 to 100 scale, since the indicator divides it by 100.
    val progress = remember { mutableStateOf(0.0f) }
    // Besides showing the progress bar, this flag disables the submit button, so a second
    // submission can't start while one is running.
    val showProgress = remember { mutableStateOf(false) }
    // Date and time are taken when the build is chosen, not when the form is submitted.
    if (build==null){
        QrOrSelectBuildBox(
            navController = navController,
            setBuild = {
                build = it
                date = MyDate.getCurrentDate()
                time = MyDate.getCurrentTime()
            })
    }
    if (build != null) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // build is a delegated var, so the compiler can't smart-cast it; the !! relies on the
            // enclosing null check.
            BuildDetailsBox(build = build!!, date = date, time = time)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                OutlinedTextField(
                    value = civilName,
                    onValueChange = {
                        civilName = it
                        civilNameError = it.trim().isEmpty()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(5.dp),
                    label = { Text("Civil defense team") },
                    isError = civilNameError
                )
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier
                        .weight(1f)
                        .padding(5.dp),
                    label = { Text("Note") }
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ){
                val chk = ChkSize.isExpanded()
                // Expanded layouts put all four slots in one row; otherwise they wrap into two
                // rows of two.
                val cells: GridCells = if (chk) GridCells.Fixed(4) else GridCells.Fixed(2)
                LazyVerticalGrid(columns = cells){
                    items(4) {index ->
                        ShowImage(
                            imageUri = imageUriList[index],
                            onChangeImage = { imageUriList[index] = it }
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ){
                if (showProgress.value) {
                    LinearProgressIndicator(
                        progress = { progress.value / 100 },
                    )
                }
                // The query is assembled at click time, so it carries the field values as they are
                // then; the name and note are trimmed, every value is encoded, and only the date,
                // not the time, is sent.
                Button(
                    onClick = {
                        val getData = "?user=${encodeQueryValue(teams.username)}" +
                                "&pass=${encodeQueryValue(teams.password)}" +
                                "&buildId=${encodeQueryValue(build!!.id.toString())}" +
                                "&civilTeam=${encodeQueryValue(civilName.trim())}" +
                                "&enterDate=${encodeQueryValue(date)}" +
                                "&note=${encodeQueryValue(note.trim())}"

                        scope.launch {
                            // rememberCoroutineScope is tied to this composition, so the
                            // submission is cancelled if the screen leaves composition.
                            submitCivilDefenseForm(imageUriList, getData, navController, showProgress, progress)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    enabled = !showProgress.value && civilName.trim().isNotEmpty(),
                    shape = RoundedCornerShape(5.dp)
                ) {
                    Text(text = stringResource(Res.string.submit))
                }
            }
        }
    }
}

@Composable
fun QrOrSelectBuildBox(
    modifier: Modifier = Modifier,
    navController: NavController,
    setBuild: (Build)->Unit
){
    var showSelectScreen by remember{ mutableStateOf(false) }
    var showQrScreen by remember{ mutableStateOf(false) }
    // Set only by a failed scan and printed through toString under the buttons when the scanner
    // closes and the chooser returns.
    var qrScanErr by remember{ mutableStateOf(EnterBuildError.None) }
    if (!showSelectScreen && !showQrScreen) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconButton(
                    onClick = {
                        showQrScreen = true
                    },
                    modifier = Modifier.fillMaxSize(0.5f)
                ){
                    Image(
                        painter = painterResource(Res.drawable.qr_code_big),
                        contentDescription = "qr",
                        modifier = Modifier
                            .weight(0.5f)
                            .fillMaxSize()
                            .padding(10.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = { showSelectScreen = true }
                ) {
                    Text(text = stringResource(Res.string.select_data))
                }
                if (qrScanErr!=EnterBuildError.None){
                    Text(qrScanErr.toString())
                }
            }
        }
    }
    if (showSelectScreen){
        SelectBuildScreen(navController = navController) {
            // Both paths clear their flag before passing the build up; the caller then stops
            // composing this box because its build is no longer null.
            showSelectScreen = false
            setBuild(it)
        }
    }
    if (showQrScreen){
        BuildFromQrScanner(
            inOutTag = BuildFromQr.Tag.BOTH_TAG,
            setError = {
                qrScanErr = it
                showQrScreen = false
            },
            navController = navController,
            setResult = { build ->
                showQrScreen = false
                setBuild(build)
            }
        )
    }
}

@Composable
fun ShowImage(
    modifier: Modifier = Modifier,
    imageUri: PlatformFile?,
    onChangeImage: ( PlatformFile)->Unit = {}
){
    val singleImagePicker = rememberFilePickerLauncher(type = FileKitType.Image) { file ->
        if (file!=null) onChangeImage(file)
    }
    Card(
        modifier = modifier.padding(10.dp),
        border = BorderStroke(1.dp, Color.Black)
    ) {
        Box(
            modifier = Modifier.padding(10.dp),
            contentAlignment = Alignment.Center
        ){
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AsyncImage(
                    image = imageUri,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxSize()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Fit,
                )
                Button(
                    onClick = {
                        singleImagePicker.launch()
                    },
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                ) {
                    Text(stringResource(Res.string.select_image))
                }
            }
        }
    }
}

@Composable
fun AsyncImage(
    image: PlatformFile?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null
){
    val scope = rememberCoroutineScope()
    if (image==null){
        Image(
            Icons.Rounded.Person,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
        // Returning early keeps the decoding state below from being created for empty slots.
        return
    }
    // This state has no key, so when the file changes the old bitmap stays on screen until the new
    // decode finishes.
    var imageBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // Decode once per file, not on every recomposition
    remember(image) {
        // readBytes suspends, so the read and decode run in the composition's scope and write the
        // result back into imageBitmap, which recomposes.
        scope.launch {
            // A file that can't be read or decoded shows no picture.
            try {
                val bytes = image.readBytes()
                imageBitmap = bytes.decodeToImageBitmap()
            } catch (e: Exception) {
                e.printStackTrace()
                imageBitmap = null
            }
        }
    }
    // Nothing is drawn while decoding or after a failed decode, not even the placeholder icon.
    if (imageBitmap != null) {
        Image(
            bitmap = imageBitmap!!,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}

/**
 * Percent-encodes a string's UTF-8 bytes, keeping only the characters A to Z, a to z, 0 to 9,
 * hyphen, period, underscore and tilde; every other byte becomes %XX with uppercase hex. Examples:
 * "A B" gives "A%20B", and "é" (bytes 0xC3 0xA9) gives "%C3%A9".
 */
private fun encodeQueryValue(value: String): String {
    val hex = "0123456789ABCDEF"
    val sb = StringBuilder()
    // Working byte by byte means a multi-byte character is escaped as one %XX per byte.
    for (b in value.encodeToByteArray()) {
        // Bytes are signed, so the mask maps them to 0 to 255; for example the byte -61 becomes
        // 195 (0xC3), a valid index after shifting.
        val c = b.toInt() and 0xFF
        // Any byte of 0x80 or more becomes a char outside the allowed ranges, so bytes of
        // non-ASCII characters are always escaped.
        val ch = c.toChar()
        if (ch in 'A'..'Z' || ch in 'a'..'z' || ch in '0'..'9' || ch == '-' || ch == '.' || ch == '_' || ch == '~') {
            sb.append(ch)
        } else {
            sb.append('%')
            // The high nibble comes first: for 195, 195 shr 4 is 12 giving 'C', and 195 and 0xF is
            // 3 giving '3', so the result is "%C3".
            sb.append(hex[c shr 4])
            sb.append(hex[c and 0xF])
        }
    }
    return sb.toString()
}
