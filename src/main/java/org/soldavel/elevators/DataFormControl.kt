/*
 * Posts a list of name/value pairs as a URL-encoded form to a server and turns the outcome into a
 * FormDataRes with a state and a message. Each call creates its own client from httpClient() and
 * closes it on every path, so callers never manage it. A 200 reply yields Success with the body
 * text, and other statuses yield Failed with the status description. Thrown errors map to
 * NoConnection with a localized message, except cancellation, which is rethrown.
 */
package org.soldavel.elevators

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.no_connection

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import org.soldavel.elevators.medals.FormData
import org.jetbrains.compose.resources.getString

object DataFormControl {

    suspend fun sendFormData(formData: List<FormData> = emptyList(), serverUrl: String): FormDataRes {
        println("sendFormData")

        println("serverUrl: $serverUrl")
        val client = httpClient()
        return try {
            val response: HttpResponse = client.submitForm(
                url = serverUrl,
                formParameters = parameters {
                    // Each FormData becomes one form field, so with the default empty list an
                    // empty form is posted.
                    formData.forEach {
                        append(it.name, it.value)
                    }
                }
            )
            // Only status 200 counts as success, so a 201 or 204 reply also goes to the Failed
            // branch.
            if (response.status.value == 200) {
                val r = response.bodyAsText()
                client.close()

                FormDataRes(FormDataResState.Success, r)
            } else {
                client.close()
                FormDataRes(FormDataResState.Failed, "error ${response.status.description}")
            }

        } catch (e: IOException) {
            client.close()
            FormDataRes(FormDataResState.NoConnection, getString(Res.string.no_connection))
        } catch (e: ClientRequestException) {
            client.close()
            FormDataRes(FormDataResState.NoConnection, getString(Res.string.no_connection))
        } catch (e: Exception) {
            if(e is ClientRequestException) {
                client.close()
                FormDataRes(FormDataResState.NoConnection, getString(Res.string.no_connection))
            } else {
                client.close()
                // Cancellation goes on to the caller; any other error is a failure, not a lost connection.
                if (e is CancellationException) throw e
                FormDataRes(FormDataResState.Failed, "error ${e.message}")
            }
        } catch(e: Throwable) {
            client.close()
            FormDataRes(FormDataResState.NoConnection, getString(Res.string.no_connection))
        }
    }
}
