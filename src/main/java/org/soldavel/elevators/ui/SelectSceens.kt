/*
 * Builds the app's navigation graph. A single NavHost maps string routes to screen composables and
 * passes each one the shared NavHostController, so screens can navigate to one another; screens
 * that take it also get the Teams value. Only the ShowPdf route carries arguments, which are read
 * from its back stack entry. Navigation starts at MainScreen.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.savedstate.read
import org.soldavel.elevators.Teams

@Composable
fun SelectScreen(
    modifier: Modifier = Modifier,
    teams: Teams,
    navController: NavHostController,
) {
    // The builder is remembered on navController and teams, so recompositions with the same pair
    // give NavHost the same lambda, and a new teams value yields a builder that captures it.
    val builder: NavGraphBuilder.() -> Unit = remember(navController, teams) {
        {
            composable(
                route = "MainScreen",
                content = { MainScreen(navController = navController) })
            composable(
                route = "MaintenanceScreen",
                content = { MaintenanceScreen(teams = teams, navController = navController) }
            )
            composable(
                route = "RepairScreen",
                content = { RepairScreen(teams = teams, navController = navController) }
            )
            composable(
                route = "CivilDefenseScreen",
                content = { CivilDefenseScreen(teams = teams, navController = navController) }
            )
            composable(
                route = "CashScreen",
                content = { CashScreen(team = teams, navController = navController) }
            )
            composable(
                route = "NotificationScreen",
                content = { NotificationScreen(teams = teams, navController = navController) }
            )

            composable(
                route = "BuildMaintenanceScreen",
                content = { BuildMaintenanceScreen(navController = navController) }
            )

            // Each placeholder matches one path segment, so ShowPdf/x/5/y yields url x, id 5,
            // mobileNumber y. The id segment must parse as an integer because it is declared
            // IntType.
            composable(
                route = "ShowPdf/{url}/{id}/{mobileNumber}", arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("id") { type = NavType.IntType },
                    navArgument("mobileNumber") { type = NavType.StringType },
                )
            ) { navBackStackEntry ->
                val url = navBackStackEntry.arguments?.read { getStringOrNull("url") } ?: ""
                // If an argument can't be read, the screen still opens with 0 for id and an empty
                // string for url or mobileNumber.
                val id = navBackStackEntry.arguments?.read { getIntOrNull("id") } ?: 0
                val mobileNumber = navBackStackEntry.arguments?.read { getStringOrNull("mobileNumber") } ?: ""
                ShowPdf(url = url, id = id, mobileNumber = mobileNumber, navController = navController)
            }

            composable(
                route = "ReportScreen",
                content = { ReportScreen(team = teams, navController = navController) }
            )
        }
    }

    // Adding fillMaxSize to the caller's modifier makes the host fill the space it is given.
    NavHost(
        navController = navController,
        startDestination = "MainScreen",
        modifier = modifier.fillMaxSize(),
        builder = builder,
    )
}


@Composable
fun SelectScreenPreview() {
    // Uses a sample Teams value and a freshly remembered controller, so MainScreen is shown first.
    SelectScreen(
        teams = Teams(0, "test", "", "", "", true),
        navController = rememberNavController()
    )
}
