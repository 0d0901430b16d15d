/*
 * Renders a team's details in a bordered card that collapses and expands when tapped. The expanded
 * flag lives in remembered state, starts true and switches the card between 100dp and 20dp high,
 * with the change animated. The card shows the team's name, id and role, plus its mobile number
 * under a localized label. Home and LogOut buttons pass taps to the caller's callbacks.
 */
package org.soldavel.elevators.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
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

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.mobile

import org.soldavel.elevators.Teams
import org.jetbrains.compose.resources.stringResource

/**
 * The caller's modifier is applied to the inner Column and Rows, not to the Card. omHomeClick
 * defaults to a no-op, so callers may leave it out.
 */
@Composable
fun TopBar(
    modifier: Modifier=Modifier,
    teams: Teams,
    onLogoutClick: () -> Unit,
    omHomeClick :()->Unit={}
) {
    var mobile=stringResource(Res.string.mobile)
    // remember keeps the flag across recompositions, but it resets to expanded if TopBar leaves
    // the composition.
    var isExpanded by remember {
        mutableStateOf(true)
    }
    Card(
        onClick = {
            isExpanded=!isExpanded
        },

        modifier =Modifier.fillMaxWidth().animateContentSize().height(if (isExpanded)100.dp else 20.dp),
        shape= RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, Color.Black),

    ){
        // The 10dp top and 10dp bottom padding add up to 20dp, the whole collapsed height.
        Column (modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp)){
            Row (modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start){
                // weight(1f, false) caps each of the three texts at an equal share of the row
                // without forcing it to fill that share.
                Text(teams.fullName,Modifier.fillMaxWidth().height(30.dp).weight(1f,false).padding(horizontal = 5.dp))
                Text("team id : ${teams.id}", Modifier.fillMaxWidth().height(30.dp).weight(1f,false).padding(horizontal = 5.dp))
                Text("Rules : ${if (teams.admin)"Admin" else "User"}",Modifier.fillMaxWidth().height(30.dp).weight(1f,false).padding(horizontal = 5.dp))
            }
            Row(modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically){
                // weight(1f) lets the number take the spare width, which pushes both buttons to
                // the row's end.
                Text("$mobile : ${teams.mobileNumber}", Modifier.weight(1f))
                IconButton(omHomeClick){
                    Text("Home")

                }
                IconButton(onLogoutClick){
                    Text("LogOut")
                }
            }
        }

    }





}
