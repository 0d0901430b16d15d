/*
 * Turns scanned QR text into a Build: getBuildIdFromQr pulls an id out of the text with
 * Enc.separateData, and getBuildFromQr posts that id to main.php and parses the reply's tagged
 * data into a Build. The fetch gives null on an http error, an IOException or a reply without the
 * tagged data.
 */
package org.soldavel.elevators

import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters
import java.io.IOException
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Config

object BuildFromQr {

    suspend fun getBuildFromQr(buildId : Int, responseTag : String = "Build") : Build?{

        // A new client is made on each call, so calls share no connection.
        val client = httpClient()

        // The client is closed on every path; no connection gives no build, as an http error does.
        try {
            val response = client.submitForm(
                url  = "${Config.HOST}/main.php",
                formParameters = parameters {
                    append("id",buildId.toString())
                }
            )

            if (response.status.value != 200){                                    //if http error
                return null
            }

            val responseData = response.bodyAsText()
            val sp = Enc.separateData(responseData,listOf(responseTag))
            if (sp.isNullOrEmpty()) return null                   //response does not contain a build

            return Build.fromList(sp)
        } catch (e: IOException) {
            return null
        } finally {
            client.close()
        }
    }

    object Tag {
        val IN_TAG = listOf("in")
        val OUT_TAG = listOf("out")
        val BOTH_TAG = listOf("in","out")
    }
    
    fun getBuildIdFromQr(data: String,tag : List<String> = Tag.IN_TAG ) : Int?{
        val dec = Enc.separateData(data,tag)
        // Only the first separated value is read: a first value of "12" gives 12, and a
        // non-numeric one gives null.
        return if (dec.isNullOrEmpty()) null else dec[0].toIntOrNull()
    }
}
