package org.soldavel.elevators.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import org.soldavel.elevators.MyDate
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build

// Asks for a build to be chosen, then shows the main cash view for it
// together with the date and time at which it was chosen.
@Composable
fun CashScreen(
    modifier: Modifier = Modifier,
    team: Teams,
    navController: NavController,
) {
    var build: Build? by remember { mutableStateOf(null) }
    var date by remember { mutableStateOf("") }
    var time by remember { mutableStateOf("") }


    // Nothing here resets build to null, so the picker never reappears once chosen.
    if (build == null) {
        QrOrSelectBuildBox(navController = navController) {
            build = it
            // Stamped here, at selection, so recompositions keep the same date and time.
            date = MyDate.getCurrentDate()
            time = MyDate.getCurrentTime()
        }
    }

    // A delegated var can't be smart-cast, hence let.
    build?.let {
        CashMainScreen(
            modifier = modifier,
            build = it,
            team = team,
            date = date,
            time = time,
            navController = navController
        )
    }

}
