/*
 * Two composables post a form command to the banks endpoint, decrypt the reply with
 * Enc.getPlaneData, decode it as a JSON list of Banks and hand an id-to-name map to a callback.
 * ReadBanks sends "list" once; AddBank sends "add" with a name each time that name changes. Empty
 * or undecodable plaintext yields an empty map. The callback is only called when the request state
 * is Success.
 */
package org.soldavel.elevators.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData

import kotlin.time.Duration.Companion.seconds

@Composable
fun ReadBanks(onReadComplete: (Map<Int, String>) -> Unit) {
    // Keyed on Unit, so the request runs once when this enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        val url = Config.HOST + "/BanksFormData.php"
        val formData = listOf(
            FormData("command", "list"),
        )
        val res = DataFormControl.sendFormData(formData, url)
        if (res.state == FormDataResState.Success) {

            println("read banks :${res.data}")
            val planData = Enc.getPlaneData(encData = res.data, listOf("Banks"))
            println("planData=$planData")


            // Null or empty plaintext gives an empty map, the same result as a decode failure.
            if (planData.isNullOrEmpty())  {
                onReadComplete(emptyMap())
                return@LaunchedEffect
            }
            println("decrypted read reports :$planData")
            // ignoreUnknownKeys lets extra fields in each object through, and isLenient accepts
            // loosely formatted JSON.
            val customJson = Json { ignoreUnknownKeys = true; isLenient = true }
            try {
                val list = customJson.decodeFromString<List<Banks>>(planData)
                // associateBy keeps the last name for a repeated id, e.g. [{1,"A"},{1,"B"}] gives
                // {1="B"}.
                val map = list.associateBy({ it.id }, { it.name })
                onReadComplete(map)
            }
            catch (ex: Exception) {
                ex.printStackTrace()
                onReadComplete(emptyMap())
                return@LaunchedEffect
            }
        }
    }
}

@Composable
fun AddBank(name: String, onAddComplete: (Map<Int, String>) -> Unit) {
    // Remembered across recompositions, so the flag outlives a single run of the effect below.
    var loading by remember { mutableStateOf(false) }
    // Keyed on name: a new name cancels the running effect and starts another, while an unchanged
    // name does not rerun.
    LaunchedEffect(name) {
        // An empty name sends nothing and never calls onAddComplete.
        if (!loading && name.isNotEmpty()) {
            val url = Config.HOST + "/BanksFormData.php"
            val formData = listOf(
                FormData("command", "add"),
                FormData("name",  name)
            )
            loading = true
            try {
                val res = DataFormControl.sendFormData(formData, url)
                if (res.state == FormDataResState.Success) {

                    println("read banks :${res.data}")
                    // Here two labels are passed to Enc.getPlaneData, where ReadBanks passes only
                    // "Banks".
                    val planData = Enc.getPlaneData(encData = res.data, listOf("AddBank", "Banks"))
                    println("planData=$planData")


                    if (planData.isNullOrEmpty()) {
                        onAddComplete(emptyMap())
                        return@LaunchedEffect
                    }
                    println("decrypted read added banks :$planData")
                    val customJson = Json { ignoreUnknownKeys = true; isLenient = true }
                    try {
                        val list = customJson.decodeFromString<List<Banks>>(planData)
                        val map = list.associateBy({ it.id }, { it.name })
                        onAddComplete(map)
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                        onAddComplete(emptyMap())
                    }
                }
                // The flag stays true for one more second after a reply, whether it succeeded or
                // not.
                delay(1.seconds)
            } finally {
                // Also when a new name cancels this add, so that name is not ignored.
                loading = false
            }
        }
    }
}
