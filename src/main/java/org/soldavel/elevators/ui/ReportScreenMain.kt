/*
 * Shows a report form: the build's details with date and time at the top, a text field filling the
 * middle, and a full-width send button at the bottom. The typed text is kept in local remembered
 * state and is passed to onSendClick only when the button is pressed.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.soldavel.elevators.R
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.ui.sub.BuildDetailsBox

@Composable
fun ReportScreenMain(
    modifier: Modifier = Modifier,
    build: Build,
    date: String,
    time: String,
    onSendClick: (String) -> Unit = {},
) {
    // The text starts empty, so the send button begins disabled. Remember keeps it across
    // recompositions but not after the screen leaves composition.
    var reportText by remember { mutableStateOf("") }
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        BuildDetailsBox(build = build, date = date, time = time)
        // weight(1f) lets the field take whatever height is left after the details box and the
        // fixed 50dp button.
        OutlinedTextField(
            value = reportText,
            onValueChange = { reportText = it },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            label = {
                Text(text = stringResource(id = R.string.label_report_text))
            }
        )
        // Sending is only possible once some report text was entered
        Button(
            onClick = { onSendClick(reportText) },
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth(),
            enabled = reportText.isNotEmpty()
        ) {
            Text(text = stringResource(id = R.string.button_send_report))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ReportScreenPreview() {
    MaterialTheme {
    }
}
