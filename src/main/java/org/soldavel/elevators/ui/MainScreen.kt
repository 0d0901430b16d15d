/*
 * Builds the home menu: a fixed list of seven Item entries, each pairing a localized label, a
 * drawable and a route string, is laid out as a grid of square buttons, and tapping one navigates
 * the NavController to that entry's route. MainScreen builds the list and the grid, and ItemBox
 * draws one tile. The route strings must name destinations registered with the NavController,
 * because navigate looks them up by that exact text.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.build_for_maintenance
import mitario.composeapp.generated.resources.build_list
import mitario.composeapp.generated.resources.cash_make
import mitario.composeapp.generated.resources.civil_defense
import mitario.composeapp.generated.resources.main
import mitario.composeapp.generated.resources.maintenance
import mitario.composeapp.generated.resources.payments
import mitario.composeapp.generated.resources.repair
import mitario.composeapp.generated.resources.report_screen
import mitario.composeapp.generated.resources.task_done
import mitario.composeapp.generated.resources.work_done
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun MainScreen(modifier: Modifier = Modifier,navController: NavController) {
    // The list is rebuilt on each recomposition because stringResource can only be read inside a
    // composable. The tiles appear in list order, and each Item's last argument is the route its
    // tile opens.
    val items = listOf(
        Item(
            1,
            stringResource(Res.string.maintenance),
            Res.drawable.main,
            "MaintenanceScreen"
        ),
        Item(2, stringResource(Res.string.repair), Res.drawable.repair, "RepairScreen"),
        Item(3, stringResource(Res.string.cash_make), Res.drawable.payments, "CashScreen"),
        Item(4, stringResource(Res.string.civil_defense), Res.drawable.civil_defense, "CivilDefenseScreen"),
        Item(5, stringResource(Res.string.work_done), Res.drawable.task_done, "NotificationScreen"),
        Item(6, stringResource(Res.string.build_for_maintenance), Res.drawable.build_list, "BuildMaintenanceScreen"),
        Item(7, stringResource(Res.string.report_screen), Res.drawable.report_screen, "ReportScreen")
    )
    // The grey background fills the whole screen behind the grid, and TopStart pins the grid to
    // the top-left corner.
    Box(modifier = modifier.fillMaxSize()
        .background(Color(0xFFCDCDCD)),
        contentAlignment = Alignment.TopStart) {
        // Adaptive fits as many columns as the width allows, each at least 180dp wide, then shares
        // the leftover space among them. For example, a 400dp width gives 2 columns of 200dp each.
        LazyVerticalGrid(columns = GridCells.Adaptive(180.dp)) {
            // Each Item fills one grid cell and passes the shared NavController to its tile.
            items(items) { item ->
                ItemBox(item = item,navController = navController)
            }
        }
    }
}

@Composable
fun ItemBox(modifier: Modifier = Modifier, item: Item,navController: NavController) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // aspectRatio(1f) sets the height equal to the column width, so every tile is square
        // whatever the column count.
        Button(
            modifier = modifier
                .padding(5.dp)
                .aspectRatio(1f)
                .fillMaxSize(),
            shape = RoundedCornerShape(10),
            onClick = {
                navController.navigate(item.route)
            },
            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red)
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
                // The null contentDescription hides the image from accessibility services, so the
                // Text below is what names the tile.
                Image(painter = painterResource(item.image), contentDescription = null)
                Text(text = item.name, textAlign = TextAlign.Center)
            }
        }
    }
}

@Preview
@Composable
fun MainScreenPreview() {
    MaterialTheme {
    }

}
