/*
 * Runs the login flow: LoginScreen collects a username, password and save choice, and storing them
 * in loginData restarts the LaunchedEffect keyed on that value. The effect posts the credentials
 * as form fields to the login endpoint and maps the outcome to a LoginState that LoginScreen
 * shows. Only a four-field reply builds a Teams passed to onLogin.
 */
package org.soldavel.elevators.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.saveString
import org.soldavel.elevators.ui.LoginScreen

/**
 * The Login page, where the user enters his/her username and password.
 * */
@Composable
fun LoginController(modifier: Modifier = Modifier, onLogin: (Teams) -> Unit) {
    var loginState by remember { mutableStateOf(LoginState.None) }
    // The empty initial value lets the first effect run pass the emptiness check without sending
    // anything.
    var loginData by remember { mutableStateOf(LoginData("", "", false)) }
    LoginScreen(
        modifier = modifier,
        loginState = loginState,
        onLoginClick = { userName, password, save ->
            loginData = LoginData(userName,password,save)
        }
    )
    // The effect restarts only when the key changes; since LoginData is a data class, a new click
    // with the same three values keeps an equal key and starts no request.
    LaunchedEffect(loginData) {
        if (loginData.userName.isNotEmpty() && loginData.password.isNotEmpty()) {
            val sendData = listOf(
                FormData(name = "user", value = loginData.userName),
                FormData(name = "pass", value = loginData.password)
            )
            val res = DataFormControl.sendFormData(
                formData = sendData,
                serverUrl = Config.HOST + "/login.php"
            )

            when (res.state) {
                FormDataResState.NoConnection -> {
                    loginState = LoginState.NoConnection
                }

                FormDataResState.Failed -> {
                    loginState = LoginState.Failed
                }

                else -> {
                    // The reply is split with the tag "ok"; a null result or any count other than
                    // four is treated as wrong credentials.
                    val dataList = Enc.separateData(
                        data = res.data,
                        tag = listOf("ok")
                    )
                    println("try login:$dataList")
                    if (dataList != null && dataList.size == 4) {
                        loginState = LoginState.Success
                       // Fields map by position: 0 is the numeric id, 1 the full name, 2 the
                       // mobile number, 3 the admin flag, where only "1" means admin.
                       val teams =  Teams(
                            id = dataList[0].toInt(),
                            fullName = dataList[1],
                            mobileNumber = dataList[2],
                            username = loginData.userName,
                            password = loginData.password,
                            admin = dataList[3] == "1"
                        )
                        // Credentials are stored before onLogin runs, and only when the user asked
                        // to save them.
                        if (loginData.save){
                            saveString("username",loginData.userName)
                            saveString("password",loginData.password)
                        }
                        onLogin(teams)
                    } else {
                        loginState = LoginState.WrongUsernameOrPassword
                    }
                }
            }
        }
    }
}
