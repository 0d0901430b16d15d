package org.soldavel.elevators.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.app_name
import mitario.composeapp.generated.resources.copyrights
import mitario.composeapp.generated.resources.elevator_maintenance_services_new
import mitario.composeapp.generated.resources.no_connection
import mitario.composeapp.generated.resources.save
import mitario.composeapp.generated.resources.wrong_username_or_password

import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.controller.LoginState
import org.soldavel.elevators.getSavedString
import org.soldavel.elevators.medals.MyFont
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    loginState: LoginState,
    onLoginClick: (String, String, Boolean) -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        // The caller's modifier applies only to this inner box; the outer box always fills the
        // available space.
        Box(modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // In the row, logo and form split the width in a 0.5 to 1 ratio, so the form
                    // takes about two thirds; in a 1920 dp wide preview that is roughly 640 dp of
                    // logo and 1280 dp of form.
                    if (ChkSize.isExpanded()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Logo(modifier = Modifier.weight(0.5f))
                            LoginMainPart(modifier = Modifier.weight(1f), loginState, onLoginClick)
                        }
                    } else {
                        // Stacked, the logo, the form and the footer box divide the column's
                        // height in the ratio 1 : 1 : 0.2, so the logo and form each get about 45
                        // percent and the footer about 9 percent.
                        Logo(modifier = Modifier.weight(1f))
                        LoginMainPart(modifier = Modifier.weight(1f), loginState, onLoginClick)
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(0.2f),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Text(
                            text = stringResource(Res.string.copyrights),
                            fontFamily = MyFont.fontFamily,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

}

@Composable
fun Logo(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Passing fill = false lets the image stay at its natural size when that is smaller
            // than its weighted share, rather than being stretched.
            Image(
                painter = painterResource(Res.drawable.elevator_maintenance_services_new),
                contentDescription = "Main",
                modifier = Modifier
                    .padding(top = 50.dp)
                    .weight(.2f, fill = false)
            )
            // The title is the app_name resource with " (DEMO)" appended, drawn with a blue shadow
            // offset 6 px right and down.
            Text(
                text = stringResource(Res.string.app_name) + " (DEMO)",
                modifier = Modifier.weight(.1f),
                style = TextStyle(
                    fontSize = 30.sp,
                    shadow = Shadow(
                        color = Color.Blue,
                        offset = Offset(6.0f, 6.0f),
                        blurRadius = 10f
                    )
                ),
                fontFamily = MyFont.fontFamily
            )
        }
    }
}

@Composable
fun LoginMainPart(
    modifier: Modifier = Modifier,
    loginState: LoginState,
    onLoginClick: (String, String, Boolean) -> Unit
) {
    // The remember-me flag always starts unchecked; unlike the two text fields it is not restored
    // from saved strings.
    val rememberMe = remember { mutableStateOf(false) }
    // getSavedString is read only on first composition; a null result becomes an empty field, and
    // later saves do not refresh the value while this composable stays in the tree.
    val username = remember { mutableStateOf(getSavedString("username") ?: "") }
    val password = remember { mutableStateOf(getSavedString("password") ?: "") }
    // The shared requester links the two fields, so focus can move from the username field to the
    // password field without a tap.
    val requester = remember { FocusRequester() }
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both fields turn red only for WrongUsernameOrPassword; Failed and NoConnection show
            // a message but leave the fields unmarked.
            OutlinedTextField(
                value = username.value,
                onValueChange = { username.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                textStyle = TextStyle(fontSize = 20.sp),
                placeholder = {
                    Text(text = "UserName", fontFamily = MyFont.fontFamily, fontWeight = FontWeight.ExtraBold)
                },
                isError = loginState == LoginState.WrongUsernameOrPassword,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onDone = { requester.requestFocus() }),
                singleLine = true,
                maxLines = 1
            )
            // The focusRequester modifier is what requester.requestFocus() targets. Go on this
            // field submits the same three values as the button, so keyboard and button logins
            // behave the same.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier
                    .padding(vertical = 30.dp)
                    .focusRequester(requester)
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                placeholder = {
                    Text(text = "Password", fontFamily = MyFont.fontFamily, fontWeight = FontWeight.ExtraBold)
                },
                isError = loginState == LoginState.WrongUsernameOrPassword,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = {
                    onLoginClick(
                        username.value,
                        password.value,
                        rememberMe.value
                    )
                }),
                singleLine = true,
                maxLines = 1
            )
            // Exactly one red message appears for the three error states; the else branch shows
            // nothing for Success or any other state.
            when (loginState) {
                LoginState.WrongUsernameOrPassword -> Text(
                    stringResource(Res.string.wrong_username_or_password),
                    color = Color.Red
                )

                // Unlike the other two messages, this text is a fixed literal rather than a string
                // resource.
                LoginState.Failed -> Text("Login Failed", color = Color.Red)
                LoginState.NoConnection -> Text(
                    stringResource(Res.string.no_connection),
                    color = Color.Red,
                    fontFamily = MyFont.fontFamily
                )

                else -> {}
            }
            // The label next to the checkbox comes from the save string resource; its value is
            // forwarded as the third onLoginClick argument.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Res.string.save),
                    fontFamily = MyFont.fontFamily
                )
                Checkbox(checked = rememberMe.value, onCheckedChange = { rememberMe.value = it })
            }
            // Clicking reads the current state values at the moment of the click, so the latest
            // edits are always what gets sent.
            Button(
                onClick = { onLoginClick(username.value, password.value, rememberMe.value) },
                modifier = Modifier
                    .size(100.dp)
                    .aspectRatio(1f),
                shape = CircleShape,
                contentPadding = PaddingValues(0.dp)
            ) {
                // The button caption is fixed text and does not change with loginState.
                Text("Coming Soon")
            }
        }
    }
}
/**
 * The preview renders at 1920 by 1080 dp; the layout it shows still depends on what
 * ChkSize.isExpanded() returns there.
 */
@Preview(widthDp = 1920, heightDp = 1080)
@Composable
fun LoginScreenPreview() {
    MaterialTheme {
        // Passing Success means no error message or red fields appear, and the empty lambda
        // ignores login attempts.
        LoginScreen(loginState = LoginState.Success, onLoginClick = { _, _, _ -> })
    }

}
