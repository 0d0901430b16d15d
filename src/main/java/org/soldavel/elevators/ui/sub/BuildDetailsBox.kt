/*
 * Renders a read-only column of five labelled lines from a Build and the caller's date and time
 * strings. Each label comes from a string resource and is joined to its value with a colon, and
 * nothing is stored or sent back.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.address
import mitario.composeapp.generated.resources.build_name
import mitario.composeapp.generated.resources.build_no
import mitario.composeapp.generated.resources.date
import mitario.composeapp.generated.resources.mobile
import mitario.composeapp.generated.resources.officer
import mitario.composeapp.generated.resources.time
import org.jetbrains.compose.resources.stringResource
import org.soldavel.elevators.medals.Build

/**
 * Head of a form: the chosen building's details and the date and time the form was started.
 */
@Composable
fun BuildDetailsBox(build: Build, date: String, time: String) {
    // Start alignment follows the layout direction, so in a right-to-left locale the lines sit
    // against the right edge.
    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the name line uses titleMedium. The other lines keep the default text style.
        Text("${stringResource(Res.string.build_name)}: ${build.name}", style = MaterialTheme.typography.titleMedium)
        Text("${stringResource(Res.string.build_no)}: ${build.number}")
        Text("${stringResource(Res.string.address)}: ${build.address}")
        // Officer and mobile share one line, split by two spaces. A long officer name can wrap the
        // mobile onto a second line.
        Text("${stringResource(Res.string.officer)}: ${build.officer}  ${stringResource(Res.string.mobile)}: ${build.mobile}")
        // Date and time are printed exactly as passed in. Nothing here formats them.
        Text("${stringResource(Res.string.date)}: $date  ${stringResource(Res.string.time)}: $time")
    }
}
